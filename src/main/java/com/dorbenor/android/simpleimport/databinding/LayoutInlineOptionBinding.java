/*
 * Uses a single TextView, kept in the public rootView field, as the binding's root; getRoot
 * returns that field.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutInlineOptionBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
