/*
 * Binds a layout whose root view is itself an HourMinuteTimeSelectionView, so there are no child
 * lookups. bind casts the root and stores it both as rootView and as valueContainer. inflate
 * creates the tree from its layout resource and delegates to bind.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.HourMinuteTimeSelectionView;

public final class LayoutRequestActionTimeDialogItemBinding implements ViewBinding {
  @NonNull
  public final HourMinuteTimeSelectionView rootView;

  @NonNull
  public final HourMinuteTimeSelectionView valueContainer;

  public LayoutRequestActionTimeDialogItemBinding(@NonNull HourMinuteTimeSelectionView rootView,
      @NonNull HourMinuteTimeSelectionView valueContainer) {
    this.rootView = rootView;
    this.valueContainer = valueContainer;
  }

  @Override
  @NonNull
  public HourMinuteTimeSelectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionTimeDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, as the view is added to it
    // explicitly.
    View root = inflater.inflate(R.layout.layout_request_action_time_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionTimeDialogItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; rootView and valueContainer end up
    // as the same object.
    HourMinuteTimeSelectionView hourMinuteTimeSelectionView = (HourMinuteTimeSelectionView) rootView;

    return new LayoutRequestActionTimeDialogItemBinding((HourMinuteTimeSelectionView) rootView,
        hourMinuteTimeSelectionView);
  }
}
