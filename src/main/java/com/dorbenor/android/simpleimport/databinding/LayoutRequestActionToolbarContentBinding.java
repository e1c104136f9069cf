/*
 * Binds the request-action toolbar content: a ConstraintLayout root holding drag and close icons,
 * step progress tabs and several title texts. It has no inflate method, so callers must already
 * have the view tree and pass its root to bind. bind resolves the eight required children by id
 * and returns an immutable holder of them. If any child is missing, bind throws
 * NullPointerException naming the first one.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.stepper.StepProgressTabs;

public final class LayoutRequestActionToolbarContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dragView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final StepProgressTabs progressTabs;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final DorbenorTextView tvStepNumber;

  @NonNull
  public final DorbenorTextView tvStepTitle;

  @NonNull
  public final DorbenorTextView tvTaskTitle;

  @NonNull
  public final DorbenorTextView tvTitle;

  /**
   * Stores the views as given; bind does the lookups and null checks before calling this.
   */
  public LayoutRequestActionToolbarContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dragView, @NonNull AppCompatImageView ivClose,
      @NonNull StepProgressTabs progressTabs, @NonNull LinearLayout titleContainer,
      @NonNull DorbenorTextView tvStepNumber, @NonNull DorbenorTextView tvStepTitle,
      @NonNull DorbenorTextView tvTaskTitle, @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.dragView = dragView;
    this.ivClose = ivClose;
    this.progressTabs = progressTabs;
    this.titleContainer = titleContainer;
    this.tvStepNumber = tvStepNumber;
    this.tvStepTitle = tvStepTitle;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionToolbarContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks to the throw below, leaving id at that view's id.
    // Lookups run in field order, so with both iv_close and tv_title missing, only iv_close is
    // named.
    missingId: {
      id = R.id.drag_view;
      AppCompatImageView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progress_tabs;
      StepProgressTabs progressTabs = ViewBindings.findChildViewById(rootView, id);
      if (progressTabs == null) {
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

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all children were found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as a missing-id error.
      return new LayoutRequestActionToolbarContentBinding((ConstraintLayout) rootView, dragView,
          ivClose, progressTabs, titleContainer, tvStepNumber, tvStepTitle, tvTaskTitle, tvTitle);
    }
    // getResourceName gives package:type/entry form, e.g. a message ending in :id/progress_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
