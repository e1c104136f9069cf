/*
 * Exposes a layout root as a public, reassignable LinearLayout field; getRoot returns whatever
 * that field currently holds.
 */
package com.dorbenor.android.camera.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutOptionsPopupWindowBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
