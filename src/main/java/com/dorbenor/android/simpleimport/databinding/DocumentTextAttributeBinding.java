package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;

/**
 * Root-only binding whose whole layout is a single DorbenorTextField.
 */
public final class DocumentTextAttributeBinding implements ViewBinding {
  @NonNull
  public DorbenorTextField rootView;

  @Override
  @NonNull
  public DorbenorTextField getRoot() {
    return rootView;
  }

}
