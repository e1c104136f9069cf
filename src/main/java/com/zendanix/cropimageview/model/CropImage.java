package com.zendanix.cropimageview.model;

/**
 * A crop strategy: sets the image matrix of its CropImageView.
 */
public interface CropImage {
    void computeImageTransformation();
}
