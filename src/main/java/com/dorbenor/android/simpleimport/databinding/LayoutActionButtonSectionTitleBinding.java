/*
 * The root here is a plain View rather than a layout; getRoot returns the public rootView field
 * unchanged.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActionButtonSectionTitleBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
