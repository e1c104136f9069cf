/*
 * Binds the fragment_support_settings layout. The layout has three ConstraintLayout containers,
 * for feedback, logs and support, each with an AppCompatImageView. inflate creates the layout
 * unattached and passes its root to bind. bind finds the six child views in a fixed order and
 * builds the binding only when all six exist. It throws a NullPointerException naming the first
 * missing id.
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

public final class FragmentSupportSettingsBinding implements ViewBinding {
  /**
   * This is the layout root, reached through getRoot. bind obtains it by casting, so the layout
   * must have a LinearLayout at its top.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout feedbackContainer;

  @NonNull
  public final AppCompatImageView ivFeedback;

  @NonNull
  public final AppCompatImageView ivLogs;

  @NonNull
  public final AppCompatImageView ivSupport;

  @NonNull
  public final ConstraintLayout logsContainer;

  @NonNull
  public final ConstraintLayout supportContainer;

  public FragmentSupportSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout feedbackContainer, @NonNull AppCompatImageView ivFeedback,
      @NonNull AppCompatImageView ivLogs, @NonNull AppCompatImageView ivSupport,
      @NonNull ConstraintLayout logsContainer, @NonNull ConstraintLayout supportContainer) {
    this.rootView = rootView;
    this.feedbackContainer = feedbackContainer;
    this.ivFeedback = ivFeedback;
    this.ivLogs = ivLogs;
    this.ivSupport = ivSupport;
    this.logsContainer = logsContainer;
    this.supportContainer = supportContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false means the returned view is the LinearLayout root itself, not
    // parent. parent is used only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_support_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Each failed lookup breaks out of this block and skips the return, with id left on the
    // failing id. If feedback_container and logs_container are both absent, only
    // feedback_container is reported, because it is checked first.
    missingId: {
      id = R.id.feedback_container;
      ConstraintLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      AppCompatImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.iv_logs;
      AppCompatImageView ivLogs = ViewBindings.findChildViewById(rootView, id);
      if (ivLogs == null) {
        break missingId;
      }

      id = R.id.iv_support;
      AppCompatImageView ivSupport = ViewBindings.findChildViewById(rootView, id);
      if (ivSupport == null) {
        break missingId;
      }

      id = R.id.logs_container;
      ConstraintLayout logsContainer = ViewBindings.findChildViewById(rootView, id);
      if (logsContainer == null) {
        break missingId;
      }

      id = R.id.support_container;
      ConstraintLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views. The cast of rootView is the one
      // remaining way for bind to fail.
      return new FragmentSupportSettingsBinding((LinearLayout) rootView, feedbackContainer,
          ivFeedback, ivLogs, ivSupport, logsContainer, supportContainer);
    }
    // Resolves the failing numeric id to its resource name so the exception text, for example one
    // ending in id/iv_logs, identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
