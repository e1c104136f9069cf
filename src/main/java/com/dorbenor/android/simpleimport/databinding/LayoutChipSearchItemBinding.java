package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;

/**
 * Rooted at a DorbenorEditText; getRoot returns the public, reassignable rootView field unchanged.
 */
public final class LayoutChipSearchItemBinding implements ViewBinding {
  @NonNull
  public DorbenorEditText rootView;

  @Override
  @NonNull
  public DorbenorEditText getRoot() {
    return rootView;
  }
}
