/*
 * Exposes a FlexboxLayout as a view-binding root: getRoot returns whatever the public rootView
 * field holds, since this class never sets it.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class LayoutHistoryCardBinding implements ViewBinding {
  @NonNull
  public FlexboxLayout rootView;

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }
}
