/*
 * Binds a list item layout whose ConstraintLayout root has, beneath it, a header container with a
 * header text and an image, a LinearLayout item container and a delete text. inflate builds and
 * optionally attaches the tree, then bind resolves each id and calls the constructor. The
 * constraintLayout field is the root itself, not a child. A missing id stops binding with an
 * exception naming the first one absent, checked in the order delete_item_txt, item_container,
 * item_header_container, item_header_txt, iv_collapse.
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

public final class LayoutRequestActionListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final DorbenorTextView deleteItemTxt;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ConstraintLayout itemHeaderContainer;

  @NonNull
  public final DorbenorTextView itemHeaderTxt;

  @NonNull
  public final AppCompatImageView ivCollapse;

  public LayoutRequestActionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull DorbenorTextView deleteItemTxt,
      @NonNull LinearLayout itemContainer, @NonNull ConstraintLayout itemHeaderContainer,
      @NonNull DorbenorTextView itemHeaderTxt, @NonNull AppCompatImageView ivCollapse) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.deleteItemTxt = deleteItemTxt;
    this.itemContainer = itemContainer;
    this.itemHeaderContainer = itemHeaderContainer;
    this.itemHeaderTxt = itemHeaderTxt;
    this.ivCollapse = ivCollapse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_request_action_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before the lookups means a root that is not a ConstraintLayout throws a
      // ClassCastException before any id is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The first null lookup stops the rest. If both item_container and iv_collapse are missing,
      // only item_container is reported.
      id = R.id.delete_item_txt;
      DorbenorTextView deleteItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteItemTxt == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_header_container;
      ConstraintLayout itemHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderContainer == null) {
        break missingId;
      }

      id = R.id.item_header_txt;
      DorbenorTextView itemHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderTxt == null) {
        break missingId;
      }

      id = R.id.iv_collapse;
      AppCompatImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      return new LayoutRequestActionListItemBinding((ConstraintLayout) rootView, root,
          deleteItemTxt, itemContainer, itemHeaderContainer, itemHeaderTxt, ivCollapse);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
