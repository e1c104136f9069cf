/*
 * Treats the LinearLayout in the public rootView field as the binding's root; getRoot simply
 * returns that field's current value.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutInlineHorizontalGroupBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
