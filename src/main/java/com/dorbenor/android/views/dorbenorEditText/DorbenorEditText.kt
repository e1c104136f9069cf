package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.EditText

/**
 * The app's text input; DorbenorTextField wraps one as its first child.
 */
open class DorbenorEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private var suffixText: String? = null

    /**
     * Shows [suffix] (a currency symbol, a unit) one space after the typed text, in the text's
     * paint; null or blank shows none. It is drawn only and never becomes part of the text.
     */
    fun setSuffix(suffix: String?) {
        suffixText = suffix?.takeIf { it.isNotBlank() }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val suffix = suffixText ?: return
        val x = compoundPaddingLeft + paint.measureText("${text} ")
        canvas.drawText(suffix, x, baseline.toFloat(), paint)
    }
}
