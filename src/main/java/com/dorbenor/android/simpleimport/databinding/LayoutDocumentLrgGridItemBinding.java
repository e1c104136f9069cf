/*
 * Exposes a FrameLayout root for ViewBinding; getRoot returns rootView as currently set, the field
 * being public and not final.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDocumentLrgGridItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
