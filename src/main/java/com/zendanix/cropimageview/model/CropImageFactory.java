/*
 * Builds the CropImage for a view: every call returns a new API18Image wrapping it.
 */
package com.zendanix.cropimageview.model;

import androidx.annotation.NonNull;

import com.zendanix.cropimageview.CropImageView;

public class CropImageFactory {

  public CropImage getCropImage(@NonNull final CropImageView ref) {
    return new API18Image(ref);
  }
}
