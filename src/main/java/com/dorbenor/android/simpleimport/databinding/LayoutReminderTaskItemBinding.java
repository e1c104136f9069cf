/*
 * Presents a FrameLayout as the ViewBinding root; getRoot returns whatever the public,
 * reassignable rootView field holds at call time.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutReminderTaskItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
