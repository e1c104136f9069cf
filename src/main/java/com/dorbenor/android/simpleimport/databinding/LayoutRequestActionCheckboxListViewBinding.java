/*
 * Binds a ConstraintLayout holding a RecyclerView of checkboxes along with a header text, a helper
 * text, a hint icon, an error indicator and an input helper view. inflate creates the layout and
 * hands the root to bind. bind resolves six child ids in a fixed order and returns the binding
 * only when every one exists; otherwise it throws with the name of the first missing id.
 * checkBoxesContainer and rootView refer to the same root object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.InputHelperView;

public final class LayoutRequestActionCheckboxListViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is not a separate child: bind fills it by casting the root view itself.
   */
  @NonNull
  public final ConstraintLayout checkBoxesContainer;

  @NonNull
  public final RecyclerView checkboxRv;

  @NonNull
  public final View errorIndicator;

  @NonNull
  public final DorbenorTextView headerTxt;

  @NonNull
  public final InputHelperView inputHelperView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final DorbenorTextView tvHelperText;

  public LayoutRequestActionCheckboxListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkBoxesContainer, @NonNull RecyclerView checkboxRv,
      @NonNull View errorIndicator, @NonNull DorbenorTextView headerTxt,
      @NonNull InputHelperView inputHelperView, @NonNull AppCompatImageView ivHint,
      @NonNull DorbenorTextView tvHelperText) {
    this.rootView = rootView;
    this.checkBoxesContainer = checkBoxesContainer;
    this.checkboxRv = checkboxRv;
    this.errorIndicator = errorIndicator;
    this.headerTxt = headerTxt;
    this.inputHelperView = inputHelperView;
    this.ivHint = ivHint;
    this.tvHelperText = tvHelperText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionCheckboxListViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout params. Attaching is
    // deferred to the addView call, which is reached only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_request_action_checkbox_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionCheckboxListViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order below. If, say, header_txt is absent after checkbox_rv and
    // error_indicator were found, the break leaves id at R.id.header_txt and the remaining three
    // ids are never checked.
    missingId: {
      // Casting here, before any lookup, means a wrong root type surfaces as ClassCastException
      // ahead of any missing-view error.
      ConstraintLayout checkBoxesContainer = (ConstraintLayout) rootView;

      id = R.id.checkbox_rv;
      RecyclerView checkboxRv = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRv == null) {
        break missingId;
      }

      id = R.id.error_indicator;
      View errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.header_txt;
      DorbenorTextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      id = R.id.input_helper_view;
      InputHelperView inputHelperView = ViewBindings.findChildViewById(rootView, id);
      if (inputHelperView == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.tv_helper_text;
      DorbenorTextView tvHelperText = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperText == null) {
        break missingId;
      }

      return new LayoutRequestActionCheckboxListViewBinding((ConstraintLayout) rootView,
          checkBoxesContainer, checkboxRv, errorIndicator, headerTxt, inputHelperView, ivHint,
          tvHelperText);
    }
    // The id left by the last lookup becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
