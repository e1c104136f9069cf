package com.dorbenor.android.simpleimport.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the sync enabling notification layout.
 */
public final class SyncEnablingNotificationBinding implements ViewBinding {
  /**
   * This field is public and non-final; getRoot returns null until it is assigned.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
