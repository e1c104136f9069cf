/*
 * Binds the layout_doc_top_menu layout, whose root is a LinearLayout and which exposes no child
 * views; inflate creates the view tree and hands it to bind, which wraps the root.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.simpleimport.R;

public final class LayoutDocTopMenuBinding implements ViewBinding {
  /**
   * Set once, in the constructor; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  public LayoutDocTopMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocTopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root parent's layout params;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_doc_top_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocTopMenuBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new LayoutDocTopMenuBinding((LinearLayout) rootView);
  }
}
