/*
 * Caps a nested scroll view's measured height at maxHeight, which is read from XML in pixels.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

import com.dorbenor.android.simpleimport.R

/**
 * A scroll view that grows with its content up to the maxHeight attribute (0: no cap).
 */
class MaxHeightScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    var maxHeight: Int = 0
        set(value) {
            field = value
            // Requests a new layout so that a changed cap takes effect on the next measure.
            requestLayout()
        }

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        maxHeight = arr.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0)
        arr.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cap applies when the height is unbounded or larger than the cap. Example: maxHeight
        // 300 with a parent offering EXACTLY 500 measures at most 300; a parent offering 200 is
        // left as is; a maxHeight of 0 never caps.
        if (maxHeight != 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
