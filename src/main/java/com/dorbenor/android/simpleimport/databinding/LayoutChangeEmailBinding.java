/*
 * Wraps a RelativeLayout root without child views; getRoot returns the rootView field callers
 * assign directly.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutChangeEmailBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
