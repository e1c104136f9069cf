/*
 * Wraps a ConstraintLayout as a ViewBinding; getRoot returns whatever the public, non-final
 * rootView field holds when it is called.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutDocConvItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
