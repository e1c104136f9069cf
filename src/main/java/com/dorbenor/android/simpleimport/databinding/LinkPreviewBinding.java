package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the link preview layout.
 */
public final class LinkPreviewBinding implements ViewBinding {
  /**
   * getRoot returns this field as is; it is null until it is assigned.
   */
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
