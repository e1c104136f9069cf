/*
 * Returns a context bound to the default display. Activities and input method services come back
 * unchanged, and any other context is wrapped with createDisplayContext.
 */
package com.dorbenor.android.utils.extensions

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.view.Display
import android.view.WindowManager

val Context.displayContext: Context
    get() {
        if (this is Activity || this is InputMethodService) return this

        val display = when {
            // From API 23 the display comes from DisplayManager; older versions read
            // WindowManager.defaultDisplay.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)

            else ->

                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }

        return createDisplayContext(display)
    }
