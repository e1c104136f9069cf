package com.zendanix.cropimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendanix.cropimageview.model.CropImage;
import com.zendanix.cropimageview.model.CropImageFactory;

/**
 * An image view that fills its bounds with the image and keeps the image's top edge in view, as document
 * previews want. The crop is computed by the {@link CropImage} that {@link CropImageFactory} gives it.
 */
public class CropImageView extends AppCompatImageView {

    private CropImage cropImage;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        cropImage = new CropImageFactory().getCropImage(this);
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
