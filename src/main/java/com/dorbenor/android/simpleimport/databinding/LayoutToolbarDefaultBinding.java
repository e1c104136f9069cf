package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a layout consisting of one DorbenorToolbar, which serves both as the root and as the
 * toolbar field. bind checks the view for null, casts it, and wraps it; no children are looked up.
 */
public final class LayoutToolbarDefaultBinding implements ViewBinding {
  @NonNull
  public final DorbenorToolbar rootView;

  @NonNull
  public final DorbenorToolbar toolbar;

  public LayoutToolbarDefaultBinding(@NonNull DorbenorToolbar rootView,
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
  public static LayoutToolbarDefaultBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null from arriving at runtime, so a null view is rejected
    // here with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DorbenorToolbar throws ClassCastException. toolbar and rootView are the
    // same object.
    DorbenorToolbar toolbar = (DorbenorToolbar) rootView;

    return new LayoutToolbarDefaultBinding((DorbenorToolbar) rootView, toolbar);
  }
}
