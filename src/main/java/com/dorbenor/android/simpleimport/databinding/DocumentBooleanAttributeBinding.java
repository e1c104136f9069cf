/*
 * Root-only binding with no inflate or bind; getRoot returns the BrandedSwitch a caller last
 * assigned to the public rootView.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class DocumentBooleanAttributeBinding implements ViewBinding {
  @NonNull
  public BrandedSwitch rootView;

  @Override
  @NonNull
  public BrandedSwitch getRoot() {
    return rootView;
  }

}
