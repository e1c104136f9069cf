package com.dorbenor.android.simpleimport.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the tax filter item layout.
 */
public final class TaxFilterItemBinding implements ViewBinding {
  /**
   * This field is not final, so getRoot returns its current value, which is null until set.
   */
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
