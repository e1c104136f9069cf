/*
 * Exposes a LinearLayout as a view-binding root: getRoot returns whatever the public rootView
 * field holds, since this class never sets it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutEmptyContactBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
