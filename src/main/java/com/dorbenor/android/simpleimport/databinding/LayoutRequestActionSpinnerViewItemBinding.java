/*
 * Exposes a TextView root through the ViewBinding contract; getRoot returns whatever the rootView
 * field currently holds.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRequestActionSpinnerViewItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
