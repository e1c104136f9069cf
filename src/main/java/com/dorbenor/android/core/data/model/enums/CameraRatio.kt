/*
 * Two camera aspect ratios, each with a text key such as 16:9.
 */
package com.dorbenor.android.core.data.model.enums

enum class CameraRatio(val key: String) {
    RATIO_16_9("16:9"),
    RATIO_4_3("4:3")
}
