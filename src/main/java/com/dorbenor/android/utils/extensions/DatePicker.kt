/*
 * Reads the chosen date from a DatePicker and applies a typeface to its spinner number pickers.
 * The typeface routine follows a fixed view path, the first child of the first child. It changes
 * the text fields of each NumberPicker and, below Android Q, also the private wheel paint via
 * reflection.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker

import com.dorbenor.shared.clients.extensions.log

import java.util.Calendar
import java.util.Date

/**
 * Method to extract date object from [DatePicker] widget
 */
val DatePicker.date: Date
get() {
    // Only year, month and day are set, so the result keeps the time of day from the moment of the
    // call. DatePicker.month is zero-based like Calendar.MONTH, so no shift is needed.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, this.year);
    calendar.set(Calendar.MONTH, this.month);
    calendar.set(Calendar.DAY_OF_MONTH, this.dayOfMonth)

    return calendar.time
}

/**
 * Method to apply the typeface to the [NumberPicker] views in the [DatePicker]
 */
fun DatePicker.applyTypeFace(typeface: Typeface) {
    val parent = this.getChildAt(0) as LinearLayout
    val firstView = parent.getChildAt(0) as LinearLayout

    // Find child views in the DatePickers first instance
    val viewGroup: ViewGroup = firstView


    // Only the first three children are checked; getChildAt gives null past the end, and null
    // fails the is check.
    for (i in 0..2) {
        try {
            if (viewGroup.getChildAt(i) is NumberPicker) {
                val numberPicker = viewGroup.getChildAt(i) as NumberPicker
                val childCount = numberPicker.childCount
                for (j in 0 until childCount) {

                    val childAt = numberPicker.getChildAt(j)
                    // Each child has its own try, so a child that is not an EditText is logged and
                    // the loop goes on with the rest.
                    try {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            val selectorWheelPaintField = numberPicker.javaClass
                                .getDeclaredField("mSelectorWheelPaint")
                            selectorWheelPaintField.isAccessible = true
                            (selectorWheelPaintField[numberPicker] as Paint).typeface = typeface
                        }

                        (childAt as EditText).typeface = typeface
                        numberPicker.invalidate()
                    } catch (e: Exception) {
                        log(e)
                    }
                }
            }
        } catch (e: Exception) {
            log(e)
        }
    }
}
