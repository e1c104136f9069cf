/*
 * Binds a toolbar view tree that the caller already has, with a ConstraintLayout root holding a
 * search view, a step-number divider, a title container and three text views for step number, step
 * title and task title. There is no inflate method here: callers pass an existing view to bind.
 * bind looks up the six views by ID in a fixed order and returns a binding only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing ID, so every field of
 * a returned binding holds a view.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDocOptionsPickerToolbarViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final View stepNumberDivider;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final DorbenorTextView tvStepNumber;

  @NonNull
  public final DorbenorTextView tvStepTitle;

  @NonNull
  public final DorbenorTextView tvTaskTitle;

  /**
   * Just assigns; each field holds a real view only because bind checks every lookup before
   * calling this.
   */
  public LayoutDocOptionsPickerToolbarViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchView searchView, @NonNull View stepNumberDivider,
      @NonNull LinearLayout titleContainer, @NonNull DorbenorTextView tvStepNumber,
      @NonNull DorbenorTextView tvStepTitle, @NonNull DorbenorTextView tvTaskTitle) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.stepNumberDivider = stepNumberDivider;
    this.titleContainer = titleContainer;
    this.tvStepNumber = tvStepNumber;
    this.tvStepTitle = tvStepTitle;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the toolbar's top view, a ConstraintLayout, because bind searches its
   * descendants and casts it when building the binding.
   */
  @NonNull
  public static LayoutDocOptionsPickerToolbarViewBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this labeled block and skips the return; the error code
    // after the block then uses the id left from that lookup.
    missingId: {
      // searchView is looked up first, so if it and tv_task_title are both missing, only
      // searchView is reported.
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.step_number_divider;
      View stepNumberDivider = ViewBindings.findChildViewById(rootView, id);
      if (stepNumberDivider == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_step_number;
      DorbenorTextView tvStepNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStepNumber == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      DorbenorTextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      DorbenorTextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; a top view that is not a ConstraintLayout
      // raises ClassCastException here.
      return new LayoutDocOptionsPickerToolbarViewBinding((ConstraintLayout) rootView, searchView,
          stepNumberDivider, titleContainer, tvStepNumber, tvStepTitle, tvTaskTitle);
    }
    // getResourceName gives the "package:id/name" form, so a missing tv_step_title produces a
    // message ending in "id/tv_step_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
