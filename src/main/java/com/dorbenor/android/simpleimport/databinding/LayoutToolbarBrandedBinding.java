/*
 * Binds a layout whose whole content is a single BrandedToolbar, so the root and the toolbar field
 * are one view. bind rejects a null root explicitly and casts it; there is no inflate here.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.BrandedToolbar;
import androidx.viewbinding.ViewBinding;

public final class LayoutToolbarBrandedBinding implements ViewBinding {
  @NonNull
  public final BrandedToolbar rootView;

  @NonNull
  public final BrandedToolbar toolbar;

  public LayoutToolbarBrandedBinding(@NonNull BrandedToolbar rootView,
      @NonNull BrandedToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public BrandedToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBrandedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a BrandedToolbar throws ClassCastException; no child lookup is needed
    // because the toolbar is the root.
    BrandedToolbar toolbar = (BrandedToolbar) rootView;

    return new LayoutToolbarBrandedBinding((BrandedToolbar) rootView, toolbar);
  }
}
