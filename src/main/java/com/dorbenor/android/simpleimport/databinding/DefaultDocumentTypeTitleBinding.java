/*
 * Wraps a DorbenorTextView as a ViewBinding root: getRoot returns the public rootView field, which
 * callers must assign first.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DefaultDocumentTypeTitleBinding implements ViewBinding {
  @NonNull
  public DorbenorTextView rootView;

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }
}
