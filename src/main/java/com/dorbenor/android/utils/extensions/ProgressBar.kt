/*
 * Tints a progress bar from a color int, a foreground and background pair, or a color string.
 * Indeterminate and determinate bars are styled through different drawables or tint lists.
 */
package com.dorbenor.android.utils.extensions

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ProgressBar
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.shared.clients.extensions.logToConsole

fun ProgressBar.setDecorColor(color: Int) {
    if (isIndeterminate) {
        // Indeterminate bars get a MULTIPLY filter on their drawable. Determinate bars pass to the
        // two-color overload with a white background.
        indeterminateDrawable?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    } else {
        setDecorColor(color, Color.WHITE)
    }
}

fun ProgressBar.setDecorColor(foregroundColor: Int, backgroundColor: Int) {
    if (isIndeterminate) {
        indeterminateTintList = ColorStateList.valueOf(foregroundColor)
    } else {
        // SRC_IN makes the background track take the background color's exact shade.
        progressBackgroundTintMode = PorterDuff.Mode.SRC_IN
        progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
        progressTintList = ColorStateList.valueOf(foregroundColor)
    }
}

fun ProgressBar.setDecorColor(colorCode: String?) {
    try {
        val color = if (colorCode != null) {
            // A null code falls back to the primary theme color, and a code that fails to parse is
            // logged and leaves the bar unchanged.
            ColorUtil.parseColor(colorCode, false)
        } else {
            ResourceHelper.getColor(R.color.colorPrimary)
        }
        setDecorColor(color)
    } catch (e: IllegalArgumentException) {
        e.logToConsole()
    }
}
