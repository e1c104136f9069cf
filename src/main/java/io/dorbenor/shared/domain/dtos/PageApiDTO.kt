/*
 * Serializable page record; rotation is its only mutable field, changed by both rotate overloads.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.shared.enums.Rotation
import io.dorbenor.shared.enums.plus

import kotlinx.serialization.Serializable

@Serializable
data class PageApiDTO(
    val id: String,
    val contentVersion: Long = 0,
    val imageVersion: Long = 0,
    var rotation: Rotation? = null
) {

    fun rotate(rotation: Rotation?) {
        this.rotation = this.rotation + rotation
    }

    fun rotate(rotation: Int) {
        // Converts the integer through Rotation's getRotation, then rotates by the result.
        rotate(with(Rotation) { rotation.getRotation() })
    }
}
