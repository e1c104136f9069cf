package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the old doc selection view layout.
 */
public final class OldDocSelectionViewBinding implements ViewBinding {
  /**
   * This field is not final, so getRoot reflects the latest assignment, or null before one.
   */
  @NonNull
  public NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

}
