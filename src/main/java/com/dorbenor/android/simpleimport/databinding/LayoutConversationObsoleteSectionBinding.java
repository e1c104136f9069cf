/*
 * Returns the FrameLayout stored in the public rootView field from getRoot, the single method
 * ViewBinding requires, and binds no children.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutConversationObsoleteSectionBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
