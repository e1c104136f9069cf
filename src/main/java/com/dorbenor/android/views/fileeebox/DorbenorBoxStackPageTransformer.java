package com.dorbenor.android.views.fileeebox;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bartoszlipinski.flippablestackview.StackPageTransformer;
import com.bartoszlipinski.flippablestackview.utilities.ValueInterpolator;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.utils.UiUtilKt;

public class DorbenorBoxStackPageTransformer extends StackPageTransformer {

	public int bottomMargin;

	/** interpolation to define the height of the indicator if page count is > 1 */
	public ValueInterpolator mMultiplePageInterpolator = new ValueInterpolator(-1F, 0F, 40F, 60F);

	/** interpolation to define the height of the indicator if page count is 1 */
	public ValueInterpolator mSinglePageInterpolator = new ValueInterpolator(-1F, 0F, 10F, 25F);

	public DorbenorBoxStackPageTransformer(int numberOfStacked, float scaleFactor, float translationFactor, float alphaFactor, StackPageTransformer.Gravity gravity) {
		super(numberOfStacked, scaleFactor, translationFactor, alphaFactor, gravity);
	}

	/**
	 * Overridden to also adapt the height of the indicator based on the page index
	 */
	@Override
	public void transformPage(View page, float position) {
		super.transformPage(page, position);

		// A value of 0 means the margin has not been computed yet. It is set from -52dp on the
		// first call, once a context is available.
		if (bottomMargin==0) {
			bottomMargin = getPx(page.getContext(), -52F);
		}

		TextView pageCountIndicator = (TextView) page.findViewById(R.id.page_count);

		if (pageCountIndicator!=null) {
			// The tag must hold the page count as an Integer. A missing tag fails when it is
			// unboxed.
			Integer pageSize = (Integer) pageCountIndicator.getTag();

			if (pageSize == 1) {
				adjustLayoutParams(pageCountIndicator, getPx(page.getContext(), mSinglePageInterpolator.map(position)));
			} else { // more than 1 page
				// The indicator is resized only while the page is inside the stack. With 3 stacked
				// pages, position must be above -4 and at most 1. Outside that range it keeps its
				// last height.
				if((position > -mNumberOfStacked - 1) && (position <= 1f)){
					// only if document pages are within the StackView

					float pageCountHeight = mMultiplePageInterpolator.map(position);
					adjustLayoutParams(pageCountIndicator, getPx(page.getContext(), pageCountHeight));
				}
			}
		}
	}

	public final int getPx(Context context, float px) {
		// Converts dp to px and truncates toward zero, so 52.7 gives 52.
		return Float.valueOf(UiUtilKt.getPxForDp(context, px)).intValue();
	}

	/**
	 * Adjust height of indicator based on the given height
	 *
	 * @param pageCountIndicator indicator view to resize
	 * @param newHeight height to be set as layout param
	 */
	public final void adjustLayoutParams(View pageCountIndicator, int newHeight) {
		// This copy keeps only width and height, so the margin and both rules are set again below.
		RelativeLayout.LayoutParams layoutParamsIndicator = new RelativeLayout.LayoutParams(pageCountIndicator.getLayoutParams());
		layoutParamsIndicator.setMargins(0,0,0,bottomMargin);
		// Negative interpolated heights are clamped to 0.
		layoutParamsIndicator.height = Math.max(newHeight, 0);
		layoutParamsIndicator.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParamsIndicator.addRule(RelativeLayout.ABOVE, R.id.document_preview);
		pageCountIndicator.setLayoutParams(layoutParamsIndicator);
	}

}
