/*
 * Holds typed references to the processing layout: a message text view and a ProgressBar under a
 * ConstraintLayout root. Callers pass an inflated view to bind, which looks up both children and
 * throws naming the first one absent.
 */
package com.dorbenor.android.camera.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class LayoutProcessingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final ProgressBar progress;

  public LayoutProcessingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView message, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProcessingBinding bind(@NonNull View rootView) {
    int id;
    // message is checked before progress, so if both are missing, the error names message.
    missingId: {
      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException after
      // both children are found.
      return new LayoutProcessingBinding((ConstraintLayout) rootView, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
