/*
 * getRoot returns whatever DorbenorTextView a caller last assigned to the public, mutable rootView
 * field, or null until one is assigned.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutSelectAttrItemBinding implements ViewBinding {
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }
}
