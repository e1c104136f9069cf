/*
 * Binds the layout_document_filter_chip_view layout, whose root view is itself the RecyclerView
 * for filter criteria; inflate creates the view and bind wraps it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.simpleimport.R;

public final class LayoutDocumentFilterChipViewBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvFilterCriteria;

  public LayoutDocumentFilterChipViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvFilterCriteria) {
    this.rootView = rootView;
    this.rvFilterCriteria = rvFilterCriteria;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentFilterChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching applies parent's layout params; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_document_filter_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentFilterChipViewBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException naming rootView, rather than letting the casts below
    // carry null into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvFilterCriteria and rootView reference the same RecyclerView object; a root of another
    // class throws ClassCastException here.
    RecyclerView rvFilterCriteria = (RecyclerView) rootView;

    return new LayoutDocumentFilterChipViewBinding((RecyclerView) rootView, rvFilterCriteria);
  }
}
