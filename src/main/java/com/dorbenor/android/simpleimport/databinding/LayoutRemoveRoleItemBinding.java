/*
 * Implements ViewBinding for a RelativeLayout root; getRoot returns the current value of the
 * public rootView field and nothing here inflates or finds views.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRemoveRoleItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
