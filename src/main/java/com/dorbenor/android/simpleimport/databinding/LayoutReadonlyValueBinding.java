package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Here the root is a DorbenorTextView itself. The field is public and non-final, so getRoot returns
 * its latest assignment.
 */
public final class LayoutReadonlyValueBinding implements ViewBinding {
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }
}
