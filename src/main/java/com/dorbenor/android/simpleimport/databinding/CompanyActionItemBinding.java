/*
 * Wraps a RelativeLayout as a ViewBinding: getRoot returns the public rootView field, which
 * callers must assign beforehand.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CompanyActionItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
