/*
 * getRoot hands back the public rootView FrameLayout field as it is; nothing in this class assigns
 * it, so it stays null until set.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogReturnToBoxBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
