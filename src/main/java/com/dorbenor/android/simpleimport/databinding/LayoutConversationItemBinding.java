/*
 * Exposes a SwipeLayout from the daimajia swipe library, held in the public rootView field, as
 * this ViewBinding's root view.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

public final class LayoutConversationItemBinding implements ViewBinding {
  @NonNull
  public SwipeLayout rootView;

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }
}
