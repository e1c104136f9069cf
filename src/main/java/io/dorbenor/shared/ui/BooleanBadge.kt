/*
 * Boolean badge; if no color is given, it gets one fixed hex code for true and another for false.
 */
package io.dorbenor.shared.ui

class BooleanBadge(value: Boolean, color: String = value.defaultColor): Badge<Boolean>(Type.BOOLEAN, value, color) {
    companion object {
        val Boolean.defaultColor: String
            get() = if (this) "#0CA678" else "#e5004b"
    }
}
