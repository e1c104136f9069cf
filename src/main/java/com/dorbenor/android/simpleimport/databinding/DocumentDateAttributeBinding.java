/*
 * Root-only binding with no inflate or bind; getRoot returns the DateSelectionView a caller last
 * assigned to the public rootView.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DateSelectionView;

public final class DocumentDateAttributeBinding implements ViewBinding {
  @NonNull
  public DateSelectionView rootView;

  @Override
  @NonNull
  public DateSelectionView getRoot() {
    return rootView;
  }

}
