/*
 * Stand-in for the CropImageView view of the vendored image-cropping library (com.zendanix), whose
 * view classes are not in the repository. An image view that fills its bounds with the image and
 * keeps the image's top edge in view, as document previews want.
 */
package com.zendanix.cropimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendanix.cropimageview.model.API18Image;
import com.zendanix.cropimageview.model.CropImage;

public class CropImageView extends AppCompatImageView {

    private CropImage cropImage;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        cropImage = new API18Image(this);
        cropImage.computeImageTransformation();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (cropImage != null) cropImage.computeImageTransformation();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs from the super constructor too, before cropImage exists.
        if (cropImage != null) cropImage.computeImageTransformation();
    }
}
