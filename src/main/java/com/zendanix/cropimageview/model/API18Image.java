/*
 * Rebuilds the view's image matrix on each call from the view's size without padding and the
 * drawable's intrinsic size.
 */
package com.zendanix.cropimageview.model;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.zendanix.cropimageview.CropImageView;

/**
 * Scales the image to cover the view, centred horizontally and aligned to the top.
 */
public class API18Image implements CropImage {

    private final CropImageView view;

    public API18Image(CropImageView view) {
        this.view = view;
    }

    @Override
    public void computeImageTransformation() {
        Drawable drawable = view.getDrawable();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Leaves the current matrix unchanged before layout or when there is no image.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) return;
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        if (imageWidth <= 0 || imageHeight <= 0) return;
        // The larger ratio covers both sides. A 100x200 view with a 50x50 image gives scale 4 and
        // width 200, which is shifted by -50 to centre it; y stays 0, so the top shows.
        float scale = Math.max((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, 0f);
        view.setImageMatrix(matrix);
    }
}
