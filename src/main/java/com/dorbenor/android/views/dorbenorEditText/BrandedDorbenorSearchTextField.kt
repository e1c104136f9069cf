/*
 * Search field whose end (clear) icon shows only while there is text, and whose text is cleared
 * when that icon is touched; both the touch listener and the text-change hook switch the same end
 * icon on or off.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import com.dorbenor.android.simpleimport.R

/**
 * Branded text field with a search icon at the start and a clear icon at the end that is shown
 * while the field has text.
 */
open class BrandedDorbenorSearchTextField (
    context: Context,
    attributeSet: AttributeSet
) : BrandedDorbenorTextField(context, attributeSet)
{
    override fun handleAttributes(context: Context, attributeSet: AttributeSet)
    {
        super.handleAttributes(context, attributeSet)

        // Set after super so these fixed icons are the ones in place once attribute handling
        // returns.
        startIconResourceId = R.drawable.ic_search
        endIconResourceId = R.drawable.ic_close
    }

    override fun onFinishInflate()
    {
        super.onFinishInflate()

        // The field starts with no end icon; onEditTextValueChanged adds it back once text is
        // entered.
        removeEndIcon()
        // The double bang means this throws if no edit text exists after inflation.
        this.editText!!.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val x = event.x.toInt()
                val y = event.y.toInt()
                if (drawableEnd != null) {
                    val bounds = drawableEnd!!.bounds
                    val plusOffset = 13
                    // The hit area is the drawable bounds grown 13 pixels right and down, and x is
                    // measured back from the view's right edge: width 500, x 480 and bounds.right
                    // 40 give 20.
                    val clearImageArea = Rect(bounds.left, bounds.top, bounds.right + plusOffset, bounds.bottom + plusOffset)
                    if (clearImageArea.contains(Math.abs(bounds.right - (width - x)), y)) { //click on "x" in clear button
                        onClearIconClicked()
                        // Cancelling the event keeps the next super.onTouchEvent call from
                        // treating the tap as a press.
                        event.action = MotionEvent.ACTION_CANCEL
                    }
                    super.onTouchEvent(event)
                }
            }
            return@setOnTouchListener super.onTouchEvent(event)
        }
    }

    override fun onEditTextValueChanged(value: String)
    {
        super.onEditTextValueChanged(value)

        if (value.length > 0)
        {
            this.setStartAndEndIcon(startIconResourceId, endIconResourceId)
        }
        else
        {
            this.removeEndIcon()
        }
    }

    /**
     * Clearing the text also hides the icon directly, so it does not rely on the change callback.
     */
    fun onClearIconClicked()
    {
        this.editText?.setText("")
        this.removeEndIcon()
    }
}
