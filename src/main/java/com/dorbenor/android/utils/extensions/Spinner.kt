/*
 * Tints a spinner's background with SRC_IN and does nothing when there is none.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.PorterDuff
import android.widget.Spinner

fun Spinner.setDecorColor(color: Int) {
    background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
