/*
 * Wraps a SwipeLayout root for ViewBinding, with getRoot returning the current contents of the
 * public, reassignable rootView field.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

public final class FileeeboxItemDiyBinding implements ViewBinding {
  @NonNull
  public SwipeLayout rootView;

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

}
