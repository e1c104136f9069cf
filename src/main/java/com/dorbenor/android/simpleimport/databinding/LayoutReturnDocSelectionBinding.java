/*
 * getRoot returns whatever LinearLayout a caller last assigned to the public, mutable rootView
 * field, or null before that.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutReturnDocSelectionBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
