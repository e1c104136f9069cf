/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. While paging is off, both
 * touch handlers return false without calling ViewPager, so the pager neither intercepts nor
 * consumes touches.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {


	/** Paging is enabled by default */
	public boolean isPagingEnabled = true;

	public CustomViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		try {
			return this.isPagingEnabled
					&& super.onTouchEvent(event);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		try {
			return this.isPagingEnabled

					&& super.onInterceptTouchEvent(event);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setPagingEnabled(final boolean enabled) {
		this.isPagingEnabled = enabled;
	}


}
