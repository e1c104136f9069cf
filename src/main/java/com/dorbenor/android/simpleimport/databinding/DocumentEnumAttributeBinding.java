/*
 * Root-only binding with no inflate or bind; getRoot returns the Spinner last assigned to
 * rootView.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DocumentEnumAttributeBinding implements ViewBinding {
  @NonNull
  public Spinner rootView;

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

}
