/*
 * Action bar helpers that tint a back arrow or a clear icon with a foreground color and set it as
 * the home-as-up indicator. applyColors replaces the indicator only for non-white colors.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color
import android.graphics.PorterDuff
import androidx.appcompat.app.ActionBar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.pytorch.R

fun ActionBar.applyColors(foregroundColor: Int) {
    // White keeps whatever indicator is already set, since setHomeButtonAsBack is skipped.
    if (foregroundColor != Color.WHITE) {
        setHomeButtonAsBack(foregroundColor)
    }
}

fun ActionBar.setHomeButtonAsBack(foregroundColor: Int?) {
    val upArrow = VectorDrawableCompat.create(themedContext.resources, R.drawable.abc_ic_ab_back_material, themedContext.theme)!!
    // SRC_ATOP paints the icon's shape in the given color, and a null color falls back to white.
    upArrow.setColorFilter(foregroundColor ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    setHomeAsUpIndicator(upArrow)
}

fun ActionBar.setHomeButtonAsCancel(foregroundColor: Int?) {
    val upArrow = VectorDrawableCompat.create(themedContext.resources, com.dorbenor.android.simpleimport.R.drawable.ic_clear, themedContext.theme)!!
    upArrow.setColorFilter(foregroundColor ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    setHomeAsUpIndicator(upArrow)
}
