/*
 * Implements ViewBinding with a BrandedCheckbox as the root itself: getRoot returns the public
 * rootView field as it stands, with no inflation or child lookup here.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.branded.BrandedCheckbox;

public final class LayoutRequestActionCheckboxItemBinding implements ViewBinding {
  @NonNull
  public BrandedCheckbox rootView;

  @Override
  @NonNull
  public BrandedCheckbox getRoot() {
    return rootView;
  }
}
