/*
 * Sizes an ImageView to a fixed aspect ratio read from styled attributes, fitting the given width
 * and, when the height is bounded, the height too. After resizeByAspectRatio is called, measuring
 * switches to scaling the drawable's intrinsic size to fit the last stored measure specs.
 * onMeasure, resizeByAspectRatio and calculateNewSize share the stored specs, the
 * attemptedManualResize flag and newWidth/newHeight.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorbenor.android.simpleimport.R;

/**
 * A view that displays an image and whose size depends on the actual image and aspect ratio
 * The image is centered and resized according its aspect ratio.
 */
public class AspectResizingImageView extends ImageView {

	public float mAspectRatioWidth;
	public float mAspectRatioHeight;

	public int widthMeasureSpec;
	public int heightMeasureSpec;
	public boolean attemptedManualResize = false;
	public int newWidth;
	public int newHeight;

	public AspectResizingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final void init(final Context context, final AttributeSet attrs) {
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
			// Index 1 gives the width part (default 1) and index 0 the height part (default
			// 1.414).
			mAspectRatioWidth = a.getFloat(1, 1f);
			mAspectRatioHeight = a.getFloat(0, 1.414f);
			a.recycle();
		}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;

		if (this.attemptedManualResize) {
			// A size computed in an earlier pass is reused as it stands.
			if (newWidth>0 && newHeight>0) {
				setMeasuredDimension(newWidth, newHeight);
				return;
			} else if (getDrawable()!=null){
				resizeByDrawable();
				// When no positive size can be computed, standard ImageView measuring is used
				// instead.
				if (newWidth<=0 || newHeight<=0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
				return;
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
		}

		int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		// Example: width 300 with ratio 1:1.414 gives a height of 424; under a bounded height of
		// 400, 424 exceeds it, so the width becomes 400 / 1.414 = 282 and the height 400.
		int calculatedHeight = Float.valueOf(originalWidth * mAspectRatioHeight / mAspectRatioWidth).intValue();
		int finalWidth, finalHeight;
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED && calculatedHeight > originalHeight) {
			finalWidth = Float.valueOf(originalHeight * mAspectRatioWidth / mAspectRatioHeight).intValue();
			finalHeight = originalHeight;
		} else {
			finalWidth = originalWidth;
			finalHeight = calculatedHeight;
		}
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY));
	}

	public void resizeByAspectRatio() {
		// Stored specs above zero mean a measure pass has run. In either case a layout is requested, so
		// onMeasure runs again with the flag already set.
		if (this.widthMeasureSpec > 0 && heightMeasureSpec > 0) {
			resizeByDrawable();
		}
		this.requestLayout();
		invalidate();
		// The flag is set here, and the pass requested above runs later, so that pass takes the
		// manual branch.
		this.attemptedManualResize = true;
	}

	public final void resizeByDrawable() {
		calculateNewSize();
		if (newWidth>0 && newHeight>0) {
			setMeasuredDimension(newWidth, newHeight);
		}
	}

	public final void calculateNewSize() {
		final Drawable d = getDrawable();
		if (d != null) {

			int originalHeight = d.getIntrinsicHeight();
			int originalWidth = d.getIntrinsicWidth();
			// Example: specs of 600x800 and a drawable of 200x400 give scales of 3 and 2; the
			// smaller one, 2, yields 400x800, which fits both bounds.
			float widthScale = (float)View.MeasureSpec.getSize(widthMeasureSpec)/(float)originalWidth;
			float heightScale = (float)View.MeasureSpec.getSize(heightMeasureSpec)/(float)originalHeight;
			float scaleFactor = Math.min(widthScale, heightScale);

			newWidth  = (int) (scaleFactor * originalWidth);
			newHeight = (int)(scaleFactor * originalHeight);
		}
	}
}
