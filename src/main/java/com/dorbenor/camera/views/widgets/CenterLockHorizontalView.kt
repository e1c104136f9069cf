package com.dorbenor.camera.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView

/**
 * A horizontal strip of items, one of which stands selected in the middle. Its one child is the
 * row that holds the items; the row is padded by half the strip's width on both sides, so the first
 * and last items can reach the middle too.
 */
class CenterLockHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var centerIndex = -1

    /**
     * Selects the item at index, and only it, and scrolls it to the middle.
     */
    fun setCenter(index: Int) {
        centerIndex = index
        val row = getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until row.childCount) {
            row.getChildAt(i).isSelected = i == index
        }
        post { scrollToCenter() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val row = getChildAt(0) as? ViewGroup ?: return
        row.setPadding(w / 2, row.paddingTop, w / 2, row.paddingBottom)
    }

    // The row's padding takes effect with the layout that follows; only then can the item be centred.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scrollToCenter()
    }

    private fun scrollToCenter() {
        val row = getChildAt(0) as? ViewGroup ?: return
        val item = row.getChildAt(centerIndex) ?: return
        smoothScrollTo(item.left + item.width / 2 - width / 2, 0)
    }
}
