/*
 * Tints every menu icon and enables or disables items, with a matching icon alpha.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.PorterDuff
import android.view.Menu
import android.view.MenuItem

fun Menu.setDecorColor(color: Int) {
    for (i in 0 until size()) {
        getItem(i).icon.also {
            // Mutating first keeps the tint from reaching other users of the same drawable.
            it?.mutate()
            it?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}

fun MenuItem.setEnabledState(enabled: Boolean) {
    if (enabled) {
        showEnabled()
    } else {
        showDisabled()
    }
}

fun MenuItem.showEnabled() {
    setEnabled(true)
    icon?.alpha = 255
}

fun MenuItem.showDisabled() {
    setEnabled(false)
    // 61 of 255 is about 24% opacity.
    icon?.alpha = 61
}
