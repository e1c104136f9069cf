/*
 * Exposes a DorbenorTextView as the root through getRoot, which returns whatever the public
 * rootView field currently holds.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutTextItemBinding implements ViewBinding {
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }
}
