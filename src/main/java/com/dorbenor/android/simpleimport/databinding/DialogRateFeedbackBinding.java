/*
 * getRoot simply returns the public, mutable rootView field, which no code in this class assigns,
 * so it stays null until set.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogRateFeedbackBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
