/*
 * Binds the dlg_edit_doc_filter layout, whose root is a LinearLayout, to typed references for
 * eight child views, including a MaxHeightLinearLayout container and two plain separator Views.
 * inflate inflates the layout detached, adds it to a parent on request, and calls bind. bind looks
 * the ids up in a fixed order and returns the object only if every one is found; otherwise it
 * throws with the resource name of the first missing id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.MaxHeightLinearLayout;

public final class DlgEditDocFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed DorbenorTextView, so the btn_save view must be one or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final DorbenorTextView btnSave;

  @NonNull
  public final MaxHeightLinearLayout editViewContainer;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * separator and separator2 are plain Views, so any widget class is accepted under those ids.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final DorbenorTextView tvClear;

  @NonNull
  public final DorbenorTextView tvFilterName;

  /**
   * Stores references unchecked; only bind verifies beforehand that they are present.
   */
  public DlgEditDocFilterBinding(@NonNull LinearLayout rootView, @NonNull DorbenorTextView btnSave,
      @NonNull MaxHeightLinearLayout editViewContainer, @NonNull AppCompatImageView imgBack,
      @NonNull View separator, @NonNull View separator2, @NonNull RelativeLayout titleBar,
      @NonNull DorbenorTextView tvClear, @NonNull DorbenorTextView tvFilterName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.editViewContainer = editViewContainer;
    this.imgBack = imgBack;
    this.separator = separator;
    this.separator2 = separator2;
    this.titleBar = titleBar;
    this.tvClear = tvClear;
    this.tvFilterName = tvFilterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgEditDocFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not the parent; the parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.dlg_edit_doc_filter, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgEditDocFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Lookups run top to bottom and id is set before each; if btn_save and edit_view_container
    // exist but img_back does not, the exception names img_back.
    missingId: {
      id = R.id.btn_save;
      DorbenorTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edit_view_container;
      MaxHeightLinearLayout editViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (editViewContainer == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      DorbenorTextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_filter_name;
      DorbenorTextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws ClassCastException.
      return new DlgEditDocFilterBinding((LinearLayout) rootView, btnSave, editViewContainer,
          imgBack, separator, separator2, titleBar, tvClear, tvFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
