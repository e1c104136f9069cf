/*
 * Holds typed references to the views of the dialog_doc_conv_list layout: a title bar with a text
 * view and a back image, plus an included list layout exposed through its own binding. inflate
 * builds the view tree and passes it to bind. bind looks up each required child by ID and stops at
 * the first one that is missing; when all are found, it builds the binding through the
 * constructor. Callers reach the LinearLayout root through getRoot.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogDocConvListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Stores the binding of the included layout, not the raw view, so the included layout's own
   * children are reached through this field.
   */
  @NonNull
  public final LayoutDocConvListBinding layoutDocConvList;

  @NonNull
  public final ConstraintLayout titleBar;

  public DialogDocConvListBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView dorbenorTextView8, @NonNull AppCompatImageView imgBack,
      @NonNull LayoutDocConvListBinding layoutDocConvList, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.layoutDocConvList = layoutDocConvList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on it
   * directly.
   */
  @NonNull
  public static DialogDocConvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout parameters
    // matching the parent's type, while the attach decision stays with the next step.
    View root = inflater.inflate(R.layout.dialog_doc_conv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocConvListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Any null lookup leaves the labeled block with break, so only a run where every view is found
    // reaches the return, and on failure id still holds the failed lookup's value.
    missingId: {
      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_doc_conv_list;
      View layoutDocConvList = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocConvList == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before title_bar is looked up, so the
      // constructor receives a nested binding in place of the view.
      LayoutDocConvListBinding binding_layoutDocConvList = LayoutDocConvListBinding.bind(layoutDocConvList);

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root class throws
      // ClassCastException here, after every lookup has succeeded.
      return new DialogDocConvListBinding((LinearLayout) rootView, dorbenorTextView8, imgBack,
          binding_layoutDocConvList, titleBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing back
    // image gives a message ending in id/img_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
