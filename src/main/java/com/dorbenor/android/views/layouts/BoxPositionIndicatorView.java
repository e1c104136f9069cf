package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorbenor.android.simpleimport.R;

/**
 * Small indicator marking the filling height of a box
 */
public class BoxPositionIndicatorView extends ImageView {


	public int currentImgResId;

	public BoxPositionIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set the current filling height percentage as a value between 0 and 1
	 *
	 * @param fillingHeightPercentage filling height percentage as a value between 0 and 1
	 */
	public void setIndicatorPosition(double fillingHeightPercentage, int totalBoxHeightPx, int paddingAtBottomPx) {

		// calculate Y coordinate based on current size of the box and range of the indicator
		double y = totalBoxHeightPx - (totalBoxHeightPx-paddingAtBottomPx)*fillingHeightPercentage -getHeight()/2;
		// Position and image are set together on every call.
		setIndicatorImage(fillingHeightPercentage);
		// The indicator is centered on the fill line. A 400px box with 40px bottom padding at 0.5
		// gives 400 - 180 - height/2.
		setY((float) y);
	}

	private void setIndicatorImage(double fillingHeightPercentage) {
		// Thresholds are inclusive: exactly 0.75 is red and exactly 0.25 is green.
		if      (fillingHeightPercentage >= 0.75d) setImageResource(R.drawable.box_indicator_red);
		else if (fillingHeightPercentage >= 0.5d)  setImageResource(R.drawable.box_indicator_yellow);
		else if (fillingHeightPercentage >= 0.25d) setImageResource(R.drawable.box_indicator_green);
		else                                        setImageResource(R.drawable.box_indicator_blue);
	}

	@Override
	public void setImageResource(int resId) {

		// Loading is skipped when the same resource is already shown. The field starts at 0, so
		// the first real id is always applied.
		if (this.currentImgResId != resId) {
			this.currentImgResId = resId;
			super.setImageResource(resId);
		}

	}
}
