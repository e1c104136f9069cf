package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Root-only binding; getRoot returns the DorbenorTextView assigned to rootView.
 */
public final class DocumentTypeListItemBinding implements ViewBinding {
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }

}
