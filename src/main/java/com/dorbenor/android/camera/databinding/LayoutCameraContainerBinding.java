/*
 * Exposes a layout root as a public, reassignable RelativeLayout field; getRoot returns whatever
 * that field currently holds.
 */
package com.dorbenor.android.camera.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCameraContainerBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
