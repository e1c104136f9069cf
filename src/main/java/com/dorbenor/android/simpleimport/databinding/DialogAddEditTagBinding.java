/*
 * Wraps a ScrollView as a ViewBinding: getRoot returns the public rootView field, which callers
 * must assign first.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAddEditTagBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
