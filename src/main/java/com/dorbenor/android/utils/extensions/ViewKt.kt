/*
 * Extension helpers for a view's background colour, enabled look and opacity, and a fragment's
 * display name. Enabled views are fully opaque, disabled or blurred ones drop to 0.54 alpha, and
 * read-only ones drop to 0.8.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.TaggedFragment
import com.dorbenor.shared.clients.extensions.logToConsole

@JvmOverloads
fun View.setBackgroundColor(colorCode: String?, fallbackColor: Int = Color.WHITE) {
    // A null colour code and one that fails to parse both fall back to fallbackColor, and parse
    // errors are logged rather than thrown.
    if ( colorCode != null)
        try {
            setBackgroundColor(ColorUtil.parseColor(colorCode, false))
        } catch (e: IllegalArgumentException) {
            setBackgroundColor(fallbackColor)
            e.logToConsole()
        }
    else setBackgroundColor(fallbackColor)
}

fun View.showEnabled() {
    isEnabled = true
    alpha = 1.0f
}

fun View.showDisabled() {
    isEnabled = false
    alpha = 0.54f
}

fun View.setBlurred(isBlurred: Boolean) {
    alpha = if ( isBlurred) 0.54f else 1.0f
}

fun View.setEnabledState(enabled: Boolean) {
    if (enabled)
        showEnabled()
    else
        showDisabled()
}

fun View.setReadOnly(isReadOnly: Boolean) {
    isEnabled = !isReadOnly
    alpha = if ( isEnabled) 1.0f else 0.8f
}

fun View.setDrawableAsBackground(drawable: Drawable?) {
    this.background = drawable
}

fun Fragment.getName(): String? {
    // Tagged fragments report their tag name, and all others report their class simple name.
    return if (this is TaggedFragment) getTagName() else this::class.simpleName
}
