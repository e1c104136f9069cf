/*
 * Exposes a ConstraintLayout root for view binding; getRoot simply returns the public, non-final
 * rootView field as last assigned.
 */
package com.dorbenor.android.camera.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogDiscardChangesBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
