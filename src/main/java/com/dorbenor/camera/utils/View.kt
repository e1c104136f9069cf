/*
 * View extensions that pair enabled state with full or 0.54 alpha; setEnabledAlpha changes alpha
 * only, never isEnabled.
 */
package com.dorbenor.camera.utils

import android.view.View

fun View.showEnabled() {
    this.isEnabled = true
    this.alpha = 1f
}
fun View.showDisabled() {
    this.isEnabled = false
    this.alpha = 0.54f
}
fun View.setEnabledAlpha(enabled: Boolean) {
    this.alpha =  if(enabled) 1f else 0.54f
}
