/*
 * getRoot returns whatever ConstraintLayout a caller last assigned to the public, mutable rootView
 * field, or null until one is assigned.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutReturnOrderSelectionBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
