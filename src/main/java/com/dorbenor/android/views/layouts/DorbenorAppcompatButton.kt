/*
 * Reads one integer attribute from the view's XML while the button is built and applies the
 * matching font as its typeface. The init block calls parseAttributes, which reads the value and
 * passes it to obtaintTypeface. That method checks a per-instance cache and, on a miss, asks
 * createTypeface and stores the result under the same value.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.SparseArray
import androidx.appcompat.widget.AppCompatButton
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

/**
 * Button whose font comes from the dorbenorTypeFace attribute (values 0 to 4); any other value
 * throws while the view is being built.
 */
open class DorbenorAppcompatButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    /**
     * Per-button cache keyed by attribute value, so obtaintTypeface builds a given value's
     * typeface at most once per instance.
     */
    private val mTypefaces = SparseArray<Typeface>(4)

    init {
        parseAttributes(context, attrs)
    }

    fun parseAttributes(context: Context, attrs: AttributeSet) {
        // Returning here leaves the inherited default typeface in place.
        if (isInEditMode) {
            // Stop execution when inside the Android GUI editor
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DorbenorAppcompatButton)
        // Index 0 of the styleable; a missing attribute yields 0, which selects the regular font.
        val typefaceValue = typedArray.getInt(0, 0)
        typedArray.recycle()
        typeface = obtaintTypeface(typefaceValue)
    }

    @Throws(IllegalArgumentException::class)
    fun obtaintTypeface(typefaceValue: Int): Typeface? {
        var typeface = mTypefaces.get(typefaceValue)
        if (typeface == null) {
            typeface = createTypeface(typefaceValue)
            mTypefaces.put(typefaceValue, typeface)
        }
        return typeface
    }

    @Throws(IllegalArgumentException::class)
    fun createTypeface(typefaceValue: Int): Typeface? {
        return when (typefaceValue) {
            0 -> ResourceHelper.getFont(R.font.regular_font)

            1 -> ResourceHelper.getFont(R.font.font_medium)

            // Value 2 has no font file of its own; it derives a bold style from the regular font.
            2 -> Typeface.create(ResourceHelper.getFont(R.font.regular_font), Typeface.BOLD)

            3 -> ResourceHelper.getFont(R.font.font_light)

            4 -> ResourceHelper.getFont(R.font.font_condensed)
            else -> throw IllegalArgumentException("Unknown `dorbenorTypeFace` attribute value $typefaceValue")
        }
    }

    companion object
}
