/*
 * Lays out an edit view horizontally beside a narrow column of red error markers, each placed at a
 * given vertical offset and height. Markers are cached by key in a map, so rendering the same key
 * again moves and resizes the existing marker instead of creating another. hideAllErrorIndicators
 * only hides the column, while removeAllErrorIndicatorViews discards the cached markers as well,
 * so later renders must build them again. The last edit text is looked up through the wrapped
 * view.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText

abstract class RequestActionEditViewContainer(childView: BaseRequestActionEditView) : LinearLayout(childView.context), MayContainEditText {
    var childView: BaseRequestActionEditView = childView
    /**
     * Holds each marker by its key, including markers that are hidden, until
     * removeAllErrorIndicatorViews clears it.
     */
    private val errorViewMap = HashMap<String, ErrorIndicatorView>()
    private var errorIndicatorLayout = FrameLayout(childView.context)

    init {
        orientation = HORIZONTAL
        // The column is 4dp wide and full height, with a 12dp left margin. It is added before the
        // child so that it sits to the child's left, and it starts invisible.
        val errorIndicatorLp = FrameLayout.LayoutParams(getPxForDp(4F).toInt(), LayoutParams.MATCH_PARENT)
        errorIndicatorLp.setMargins(getPxForDp(12F).toInt(), 0, 0, 0)
        errorIndicatorLayout.layoutParams = errorIndicatorLp
        addView(errorIndicatorLayout)
        errorIndicatorLayout.visibility = INVISIBLE
        addView(this.childView)
    }

    fun hideAllErrorIndicators() {
        // Markers stay in the map and in the column, so renderErrorIndicator can show them again.
        errorIndicatorLayout.visibility = INVISIBLE
        childView.background = null
    }

    val innerContainedView: BaseRequestActionEditView
        get() = childView

    fun removeAllErrorIndicatorViews() {
        errorViewMap.clear()
        errorIndicatorLayout.removeAllViews()
        childView.background = null
    }

    fun addErrorIndicatorView(key: String, height: Int, top: Float, dynamicTypePath: String) {
        renderErrorIndicator(key, height, top)
    }

    fun renderErrorIndicator(key: String, height: Int, top: Float) {
        // A cached marker gets fresh layout params and a new offset. It is attached again only if
        // it has no parent.
        if (errorViewMap.containsKey(key)) {
            val indicatorView = errorViewMap[key]
            indicatorView!!.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)
            indicatorView.y = top
            if (indicatorView.parent == null) {
                errorIndicatorLayout.addView(indicatorView)
            }
        } else {
            val errorIndicatorView = getErrorIndicatorView(key, height, top)
            errorIndicatorLayout.addView(errorIndicatorView)
            errorViewMap[key] = errorIndicatorView
        }

        // Any render makes the whole column visible, including the markers already placed for
        // other keys.
        errorIndicatorLayout.visibility = VISIBLE
    }

    fun getErrorIndicatorView(key: String, height: Int, top: Float): ErrorIndicatorView {
        val context: Context = getContext()
        val indicatorView = ErrorIndicatorView(context)
        indicatorView.tag = key

        indicatorView.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)
        indicatorView.background =
                getErrorIndicatorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))
        indicatorView.tag = key
        // y places the marker vertically inside the indicator column, for example level with the
        // field it flags.
        indicatorView.y = top
        return indicatorView
    }

    fun getErrorIndicatorBackground(color: Int): Drawable? {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadius = getPxForDp(4F)
        return gradientDrawable
    }

    abstract fun hideViolationText()
    override fun getLastEditText(): DorbenorEditText? {
        val containedView = innerContainedView
        // Returns null when the wrapped view cannot contain an edit text.
        return if (containedView is MayContainEditText) {
            (containedView as MayContainEditText).getLastEditText()
        } else {
            null
        }
    }
}
