/*
 * Exposes a SwipeLayout root through getRoot, which returns whatever the public rootView field
 * currently holds.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

public final class LayoutTagItemBinding implements ViewBinding {
  @NonNull
  public SwipeLayout rootView;

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }
}
