/*
 * Carries a ConstraintLayout root in a public mutable field, which getRoot returns as is, without
 * inflating or finding views.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSelectAssigneeBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
