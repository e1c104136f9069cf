package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the tag filter item layout.
 */
public final class TagFilterItemBinding implements ViewBinding {
  /**
   * This field is not final, so getRoot returns its current value, which is null until set.
   */
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

}
