package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

/**
 * The app's text input; DorbenorTextField wraps one as its first child. Focus changes go to every
 * listener set on it, the field's own default one first, and it can show a fixed prefix before
 * the text.
 */
open class DorbenorEditText(context: Context, attrs: AttributeSet?) : AutoCompleteTextView(context, attrs) {

    private val focusChangeListeners = CompositeFocusChangeListener()
    private var prefix: String? = null
    private var paddingStartWithoutPrefix = paddingLeft

    init {
        super.setOnFocusChangeListener(focusChangeListeners)
    }

    /**
     * Replaces all listeners with the one the wrapping field needs; later ones are added to it.
     */
    fun setDefaultOnFocusChangeListener(listener: OnFocusChangeListener) {
        focusChangeListeners.clearListeners()
        focusChangeListeners.registerListener(listener)
    }

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        listener?.let { focusChangeListeners.registerListener(it) }
    }

    /**
     * Draws [text] before the input, which moves over to make room for it.
     */
    open fun showPrefix(text: String) {
        if (prefix == null) paddingStartWithoutPrefix = paddingLeft
        prefix = text
        setPadding(paddingStartWithoutPrefix + paint.measureText(text).toInt(), paddingTop, paddingRight, paddingBottom)
        invalidate()
    }

    private var suffixText: String? = null

    /**
     * Shows [suffix] (a currency symbol, a unit) one space after the typed text, in the text's
     * paint; null or blank shows none. It is drawn only and never becomes part of the text.
     */
    fun setSuffix(suffix: String?) {
        suffixText = suffix?.takeIf { it.isNotBlank() }
        invalidate()
    }

    /**
     * The suffix as the password field shows it; the same as [setSuffix].
     */
    open fun showSuffix(text: String) = setSuffix(text)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        prefix?.let { canvas.drawText(it, scrollX + paddingStartWithoutPrefix.toFloat(), baseline.toFloat(), paint) }
        suffixText?.let { canvas.drawText(it, compoundPaddingLeft + paint.measureText("$text "), baseline.toFloat(), paint) }
    }
}
