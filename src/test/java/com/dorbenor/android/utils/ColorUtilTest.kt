/*
 * Compares ColorUtil.parseColor with Android's Color.parseColor on shorthand and eight-digit
 * codes, under Robolectric so the framework's Color is available.
 */
package com.dorbenor.android.utils

import android.app.Application
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Colour codes as companies brand them, turned into the colours the screens draw with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorUtilTest {
    @Test
    fun shorthandCodeWithHashIsExpanded() {
        // Each digit is doubled, so #abc gives #aabbcc, and the second argument doesn't change
        // that.
        assertEquals(Color.parseColor("#aabbcc"), ColorUtil.parseColor("#abc", false))
        assertEquals(Color.parseColor("#aabbcc"), ColorUtil.parseColor("#abc", true))
    }

    @Test
    fun argbCodeWithoutTransparencyIsOpaque() {
        // With true as the second argument, the alpha byte 80 is dropped, leaving opaque #ff0000.
        assertEquals(Color.parseColor("#ff0000"), ColorUtil.parseColor("#80ff0000", true))
    }
}
