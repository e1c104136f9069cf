package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * A view binding for the tag task item layout.
 */
public final class TagTaskItemBinding implements ViewBinding {
  /**
   * This field is public and non-final; getRoot returns null until it is assigned.
   */
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }

}
