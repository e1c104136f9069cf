/*
 * Two enhancement methods, each with a fixed integer value: GRAY 1, COLOR 2.
 */
package com.dorbenor.android.core.data.model.enums

enum class CameraEnhancementMethod(val value: Int) {
    GRAY(1),
    COLOR(2)
}
