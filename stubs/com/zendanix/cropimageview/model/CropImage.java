/*
 * Stand-in for the crop strategy of the vendored image-cropping library (com.zendanix): sets the
 * image matrix of its CropImageView.
 */
package com.zendanix.cropimageview.model;

public interface CropImage {
    void computeImageTransformation();
}
