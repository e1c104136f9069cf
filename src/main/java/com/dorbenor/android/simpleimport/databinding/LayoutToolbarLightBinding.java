/*
 * Binds a layout made of one DorbenorToolbar, which is both the root and the toolbar field of the
 * binding. bind rejects null with an explicit check, casts the view, and returns the wrapper.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.viewbinding.ViewBinding;

public final class LayoutToolbarLightBinding implements ViewBinding {
  @NonNull
  public final DorbenorToolbar rootView;

  @NonNull
  public final DorbenorToolbar toolbar;

  public LayoutToolbarLightBinding(@NonNull DorbenorToolbar rootView,
      @NonNull DorbenorToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DorbenorToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarLightBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at runtime, so this check raises a
    // NullPointerException with the message rootView for a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DorbenorToolbar throws ClassCastException. toolbar and rootView are the
    // same object.
    DorbenorToolbar toolbar = (DorbenorToolbar) rootView;

    return new LayoutToolbarLightBinding((DorbenorToolbar) rootView, toolbar);
  }
}
