/*
 * Switches a time selection view to read-only by disabling it and its hour and minute containers,
 * dimmed to 0.8 alpha.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.views.layouts.HourMinuteTimeSelectionView

fun HourMinuteTimeSelectionView.setReadOnly(isReadOnly: Boolean) {
    isEnabled = !isReadOnly
    alpha = if (isEnabled) 1.0F else 0.8F
    binding.apply {
        hourContainer.isEnabled = !isReadOnly
        minuteContainer.isEnabled = !isReadOnly
    }
}
