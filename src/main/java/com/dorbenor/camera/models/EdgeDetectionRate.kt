/*
 * Links three edge-detection settings to a frameRate value; High uses zero.
 */
package com.dorbenor.camera.models

enum class EdgeDetectionRate(val frameRate: Int) {
    Low(1_000),
    Medium(750),
    High(0)
}
