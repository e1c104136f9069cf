/*
 * Presents the FrameLayout kept in the public rootView field as the binding's root, returned
 * unchanged by getRoot.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutIndividualContactBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
