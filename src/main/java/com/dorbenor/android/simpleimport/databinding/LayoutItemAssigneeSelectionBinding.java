/*
 * Implements ViewBinding with a single public, non-final RelativeLayout field, which getRoot
 * returns unchanged to the caller.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemAssigneeSelectionBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
