/*
 * Binds a collapsible summary field whose root ConstraintLayout holds a header container, a title
 * text, a collapse icon and a linear field container. inflate builds the layout from its resource,
 * optionally adds it to the parent, and hands the root to bind. bind looks up each required child
 * by id and returns a binding that holds them all. A missing child stops bind with a
 * NullPointerException naming that id, and a root that is not a ConstraintLayout fails with
 * ClassCastException.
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

public final class LayoutSummaryTabularFieldViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fieldContainer;

  @NonNull
  public final DorbenorTextView fieldTitle;

  @NonNull
  public final ConstraintLayout itemHeaderContainer;

  @NonNull
  public final AppCompatImageView ivCollapse;

  @NonNull
  public final ConstraintLayout tableFieldContainer;

  /**
   * Stores the views as given without checking them, so callers that skip bind must pass the
   * matching views themselves.
   */
  public LayoutSummaryTabularFieldViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fieldContainer, @NonNull DorbenorTextView fieldTitle,
      @NonNull ConstraintLayout itemHeaderContainer, @NonNull AppCompatImageView ivCollapse,
      @NonNull ConstraintLayout tableFieldContainer) {
    this.rootView = rootView;
    this.fieldContainer = fieldContainer;
    this.fieldTitle = fieldTitle;
    this.itemHeaderContainer = itemHeaderContainer;
    this.ivCollapse = ivCollapse;
    this.tableFieldContainer = tableFieldContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSummaryTabularFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params for the
    // root, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_summary_tabular_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSummaryTabularFieldViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup breaks out of this labeled block and skips the remaining lookups; the
    // block returns only when all four children are found.
    missingId: {
      id = R.id.field_container;
      LinearLayout fieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldContainer == null) {
        break missingId;
      }

      id = R.id.field_title;
      DorbenorTextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.item_header_container;
      ConstraintLayout itemHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderContainer == null) {
        break missingId;
      }

      id = R.id.iv_collapse;
      AppCompatImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      // The table container is the root itself rather than a looked-up child, so rootView and
      // tableFieldContainer refer to the same object.
      ConstraintLayout tableFieldContainer = (ConstraintLayout) rootView;

      return new LayoutSummaryTabularFieldViewBinding((ConstraintLayout) rootView, fieldContainer,
          fieldTitle, itemHeaderContainer, ivCollapse, tableFieldContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable; it runs only after a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
