/*
 * Text view that collapses to a set number of lines, expands to show all text when tapped, and
 * shows a down or up arrow on its right. The constructor keeps the current max lines as the folded
 * limit and reserves room for the arrow. The first layout that finds the last line ellipsized
 * folds the view; after that, taps toggle it. The listener hears about each fold change and each
 * layout.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp

class FoldingRobotoTextView : AppCompatTextView {

    private var foldingListener : FoldingListener? = null

    /**
     * Null until the first fold; after that, true when collapsed and false when expanded.
     */
    private var isFolded: Boolean? = null

    /**
     * Line limit used when folded; taken from the constructor and from any later setMaxLines value
     * other than Int.MAX_VALUE.
     */
    private var definedMaxRows: Int

    var showRightDrawable = true

    interface FoldingListener {

        fun onFoldingRequired(isRequired: Boolean)

        fun onFolded(isFolded: Boolean)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        this.definedMaxRows = this.maxLines

        addRightPlaceHolder()

        this.setOnClickListener {

            if (isFoldingRequired()) {
                toggleFolding()
            }

        }

    }

    fun setFoldingListener(listener: FoldingListener) {
        foldingListener = listener
    }

    override fun setMaxLines(maxLines: Int) {

        // Int.MAX_VALUE is what handleFolding uses to expand, so it must not replace the folded
        // limit.
        if (maxLines != Int.MAX_VALUE) {
            definedMaxRows = maxLines
        }

        super.setMaxLines(maxLines)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Only a layout before any fold state exists, while visible with a positive line limit,
        // can fold automatically.
        if (visibility == View.VISIBLE && maxLines > 0 && isFolded == null) {
            if (isFoldingRequired()) {
                handleFolding(true)
            }
        }

        foldingListener?.onFoldingRequired(this.isFoldingRequired())
    }

    fun isFoldingRequired(): Boolean {
        // Once a fold state exists this is true; before that, it is true only when the layout's
        // last line is ellipsized.
        return (isFolded != null || isFolded == false)
                || layout.getEllipsisCount(lineCount - 1) > 0
    }

    fun handleFolding(showFolded: Boolean) {
        maxLines = if (showFolded) definedMaxRows else Integer.MAX_VALUE
        setRightDrawable(if (showFolded) R.drawable.ic_keyboard_arrow_down else R.drawable.ic_keyboard_arrow_up, ResourceHelper.getColor(R.color.f_dark_grey))
        isFolded = showFolded

        foldingListener?.onFolded(isFolded ?: false)
    }

    /**
     * Expand or collapse navigation icon
     */
    fun setRightDrawable(drawableRes: Int, tintColor: Int) {
        if (showRightDrawable) {
            VectorDrawableCompat.create(context.resources, drawableRes, context.theme)!!.let{drawable ->
                drawable.setTint(tintColor)
                // Fixed bounds keep the arrow at the same size whatever the vector's own size is.
                drawable.setBounds(0,0, COLLAPSE_DRAWABLE_WIDTH, COLLAPSE_DRAWABLE_HEIGHT)
                setCompoundDrawables(null,null, drawable, null)
            }
        }
    }

    /**
     * Add right side place holder for the folding drawable
     */
    fun addRightPlaceHolder(){
        // The down arrow with tint -1 reserves the drawable's space, so text is measured with room
        // for the arrow before the first fold.
        setRightDrawable(R.drawable.ic_keyboard_arrow_down, -1)
    }

    fun toggleFolding() {
        // A null state counts as folded, so the first tap expands the text.
        handleFolding(!(isFolded ?: true))
        // A new layout pass is needed for the changed line limit to take effect.
        requestLayout()
    }

    companion object {
        /**
         * Arrow bounds of 4.7 dp tall and 8 dp wide in pixels, used by setRightDrawable for every
         * arrow it sets.
         */
        val COLLAPSE_DRAWABLE_HEIGHT = 4.7f.getPxForDp().toInt()
        val COLLAPSE_DRAWABLE_WIDTH = 8.0f.getPxForDp().toInt()
    }
}
