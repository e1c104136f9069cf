/*
 * Serializable rectangle of origin x, y and size, each defaulting to zero.
 */
package io.dorbenor.shared.domain.dtos.company.publicProfile

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
)
