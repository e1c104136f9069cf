/*
 * Exposes a ConstraintLayout as the binding root; getRoot returns the assignable rootView field,
 * which is null until something sets it.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutDividerBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
