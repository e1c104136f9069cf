package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class Rotation(val angle: Int) {
    D_90(90), D_180(180), D_270(270);

    companion object {
        /**
         * Get the rotation value for a given angle
         *
         * @receiver The angle in degrees. Valid angles are a non-negative multiple of 90 degrees.
         * @return The rotation value for the given angle, or null if the angle is a multiple of 360 degrees
         * @throws IllegalArgumentException if the angle is not a non-negative multiple of 90 degrees
         */
        fun Int.getRotation(): Rotation? = when (this % 360) {
            // A full turn has no entry, so it maps to null, and 450 gives D_90. Kotlin % keeps the
            // sign, so -90 stays -90 and throws.
            0 -> null
            90 -> D_90
            180 -> D_180
            270 -> D_270
            else -> throw IllegalArgumentException("Invalid rotation value: $this")
        }
    }
}
