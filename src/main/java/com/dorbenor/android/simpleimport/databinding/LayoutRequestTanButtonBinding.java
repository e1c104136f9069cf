/*
 * Binds a layout whose root is itself the request-TAN text view, so both fields refer to the same
 * DorbenorTextView and no id lookup is involved.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutRequestTanButtonBinding implements ViewBinding {
  @NonNull
  public final DorbenorTextView rootView;

  @NonNull
  public final DorbenorTextView tvRequestTan;

  public LayoutRequestTanButtonBinding(@NonNull DorbenorTextView rootView,
      @NonNull DorbenorTextView tvRequestTan) {
    this.rootView = rootView;
    this.tvRequestTan = tvRequestTan;
  }

  @Override
  @NonNull
  public DorbenorTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestTanButtonBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with an exception naming the parameter; a non-null root
    // that is not a DorbenorTextView fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DorbenorTextView tvRequestTan = (DorbenorTextView) rootView;

    return new LayoutRequestTanButtonBinding((DorbenorTextView) rootView, tvRequestTan);
  }
}
