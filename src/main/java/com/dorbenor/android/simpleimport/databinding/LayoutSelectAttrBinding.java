/*
 * Holds typed references to an attribute-selection view: a title bar with a back image and title
 * text, plus an item list, under a LinearLayout root. inflate creates the view tree and hands it
 * to bind. bind looks up four required children by id and returns a binding only if every one
 * exists; otherwise it throws, naming the first absent id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutSelectAttrBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView attrTitle;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayoutCompat itemList;

  @NonNull
  public final ConstraintLayout titleBar;

  public LayoutSelectAttrBinding(@NonNull LinearLayout rootView, @NonNull DorbenorTextView attrTitle,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayoutCompat itemList,
      @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.attrTitle = attrTitle;
    this.imgBack = imgBack;
    this.itemList = itemList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectAttrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the view is added by hand only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_select_attr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectAttrBinding bind(@NonNull View rootView) {
    // On any break, id still holds the id that failed, and the code after the block turns it into
    // a resource name for the exception message.
    int id;
    missingId: {
      id = R.id.attr_title;
      DorbenorTextView attrTitle = ViewBindings.findChildViewById(rootView, id);
      if (attrTitle == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.item_list;
      // The lookup is generic, so a view with this id that is not a LinearLayoutCompat makes the
      // assignment throw ClassCastException instead of breaking out.
      LinearLayoutCompat itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new LayoutSelectAttrBinding((LinearLayout) rootView, attrTitle, imgBack, itemList,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
