@file:JvmName("RotationKt")

package io.dorbenor.shared.enums

/**
 * Add two rotations
 *
 * @receiver The first rotation
 * @param other The second rotation
 * @return The sum of the two rotations. If either rotation is null, the other rotation is returned.
 */
operator fun Rotation?.plus(other: Rotation?): Rotation? {
    if (this == null) return other
    if (other == null) return this
    // Sums wrap past a full turn: D_270 + D_180 is 450, which gives D_90. D_180 + D_180 gives
    // null.
    return with(Rotation) { ((angle + other.angle) % 360).getRotation() }
}
