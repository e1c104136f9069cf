/*
 * Exposes a plain View as the ViewBinding root; getRoot returns whatever the mutable public
 * rootView field currently holds.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNavigationDrawerLinksBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
