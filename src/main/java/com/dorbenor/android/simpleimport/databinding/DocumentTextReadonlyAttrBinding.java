package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Root-only binding whose whole layout is a single DorbenorTextView.
 */
public final class DocumentTextReadonlyAttrBinding implements ViewBinding {
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }

}
