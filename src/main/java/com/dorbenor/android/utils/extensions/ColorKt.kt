/*
 * Integer color helpers: one tests perceived brightness and one blends the color toward white.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color
import kotlin.math.sqrt

fun Int.isLight(): Boolean {
    // This is the square root of weighted squared channels. Mid grey 128 gives exactly 128, which
    // counts as dark, and white gives 255.
    val brightness = sqrt((Color.red(this) * Color.red(this) * 0.241 + Color.green(this) * Color.green(this) * 0.691 + Color.blue(this) * Color.blue(this) * 0.068))
    return brightness > 130
}

fun Int.lighter(factor: Float): Int {
    // Each channel moves factor of the way toward 255, with alpha kept. For example, 100 with
    // factor 0.5 becomes 177.5, which is truncated to 177.
    val red = (Color.red(this) * (1 - factor) / 255 + factor) * 255
    val green = (Color.green(this) * (1 - factor) / 255 + factor) * 255
    val blue = (Color.blue(this) * (1 - factor) / 255 + factor) * 255
    return Color.argb(Color.alpha(this), red.toInt(), green.toInt(), blue.toInt())
}
