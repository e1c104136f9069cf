/*
 * Gives view-binding access to a FrameLayout root; getRoot returns the public, non-final rootView
 * field exactly as callers last assigned it.
 */
package com.dorbenor.android.camera.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BaseCameraActivityBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
