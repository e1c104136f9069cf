/*
 * A LinearLayout that caps its own height during measurement. The cap comes from the first
 * attribute of the MaxHeightScrollView styleable, or it can be set in code, where the setter
 * requests a new layout. A cap of 0 leaves measurement unchanged.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.dorbenor.android.simpleimport.R

class MaxHeightLinearLayout : LinearLayout {

    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Skipped in the layout editor preview, so maxHeight stays 0 there and no cap applies.
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    fun init(context: Context, attrs: AttributeSet?) {
        with(context) {
            attrs?.let {
                val arr = obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
                // The fallback is measuredHeight, which is still 0 before the first measure, so a
                // missing attribute means no cap.
                maxHeight = arr.getDimensionPixelSize(0, measuredHeight)
                arr.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec

        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Example: with a spec size of 800 px and maxHeight 500, the height becomes AT_MOST 500
        // and the width is fixed EXACTLY at its spec size.
        if (maxHeight != 0 && measuredHeight > maxHeight) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight, MeasureSpec.AT_MOST)
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }


    }
}
