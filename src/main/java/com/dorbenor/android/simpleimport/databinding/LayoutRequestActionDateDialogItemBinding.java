/*
 * Exposes a date input field that is itself the whole layout. getRoot returns whatever view has
 * been assigned to the public, non-final rootView field.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorDateInputTextField;

public final class LayoutRequestActionDateDialogItemBinding implements ViewBinding {
  @NonNull
  public BrandedDorbenorDateInputTextField rootView;

  @Override
  @NonNull
  public BrandedDorbenorDateInputTextField getRoot() {
    return rootView;
  }
}
