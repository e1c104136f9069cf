/*
 * Exposes a layout root as a public, reassignable FrameLayout field; getRoot returns whatever that
 * field currently holds.
 */
package com.dorbenor.android.camera.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemReorderBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
