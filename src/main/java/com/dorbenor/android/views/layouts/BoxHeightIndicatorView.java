package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.utils.UiUtilKt;

/**
 * Small view to represent a box filled to a certain height
 */
public class BoxHeightIndicatorView extends ImageView {


	public boolean drawExactFilling;
	public double currentHeight = 0.0;

	public BoxHeightIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BoxHeightIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Set the current filling height percentage as a value between 0 and 1
	 *
	 * @param fillingHeightPercentage filling height percentage as a value between 0 and 1
	 */
	public void setIndicatorHeightAsPercentage(double fillingHeightPercentage, boolean drawExactFilling) {
		// Values above 1 are capped at 1. Values below 1 are stored as given.
		if (fillingHeightPercentage <=1.0d) currentHeight = fillingHeightPercentage;
		else this.currentHeight = 1.0d;

		this.drawExactFilling=drawExactFilling;

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// There are 7 slice heights, so this array must not hold more than 7 colors.
		int[] colors = getContext().getResources().getIntArray(R.array.fileeebox_colors);

		//Calculate available canvas size, respecting the padding
		int totalHeightPixel = canvas.getHeight() - (getPaddingBottom() + getPaddingTop());

		// The heights sum to 1: four bands of 0.236 and three gaps of 0.0187 fill the whole
		// height.
		float[] relativeHeightSlice = {0.23595506f, 0.018726591f, 0.23595506f,0.018726591f, 0.23595506f,0.018726591f, 0.23595506f};
		float[] accumulatedHeightSlice = UiUtilKt.calculateAccumulatedArray(relativeHeightSlice);

		float startX = getPaddingLeft();
		float startY = canvas.getHeight() - getPaddingBottom();
		float endX = canvas.getWidth() - getPaddingRight();
		float endY = canvas.getHeight() - getPaddingBottom();

		Paint paint = new Paint();
		//Individual height of each slice, drawn from the bottom up
		for (int i = 0; i < colors.length; i++) {

			// Slices are drawn from the bottom up. The top edge moves up before drawing, and the
			// bottom edge follows after.
			startY -= relativeHeightSlice[i] * totalHeightPixel;
			// In exact mode the background bands alternate grey2 (even index) and grey1 (odd
			// index). The colored fill is painted over them afterwards.
			if (drawExactFilling) {
				if (i%2 == 0) {
					paint.setColor(ResourceHelper.getColor(R.color.fileeebox_grey2));
				} else {
					paint.setColor(ResourceHelper.getColor(R.color.fileeebox_grey1));
				}
			} else {
				paint.setColor(colors[i]);
			}
			canvas.drawRect(startX, startY, endX, endY, paint);

			endY -= relativeHeightSlice[i] * totalHeightPixel;
		}

		if (drawExactFilling) {

			startX = getPaddingLeft();
			startY = canvas.getHeight() - getPaddingBottom();
			endX = canvas.getWidth() - getPaddingRight();
			endY = startY;

			//Filled part of each slice up to the current height
			for (int i = 0; i < colors.length; i++) {

				paint.setColor(colors[i]);

				// Each slice gets currentHeight minus its accumulated value, clamped between 0 and
				// the slice's own height. At 0.5 with 0.2 accumulated, min(0.236, 0.3) gives
				// 0.236.
				float heightToDraw = Math.min(
						relativeHeightSlice[i],
						Math.max(
								Double.valueOf(currentHeight).floatValue() - accumulatedHeightSlice[i],
								0)
				);

				startY -= (heightToDraw * totalHeightPixel);
				canvas.drawRect(startX, startY, endX, endY, paint);

				endY -= (heightToDraw * totalHeightPixel);
			}
		}


	}

}
