package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the working upload buttons layout.
 */
public final class LayoutWorkingUploadButtonsBinding implements ViewBinding {
  /**
   * This field is public and mutable; getRoot returns whatever was last assigned, or null before
   * any assignment.
   */
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
