/*
 * Serializable request body holding logo image data and an optional thumbnail.
 */
package io.dorbenor.shared.domain.dtos.company.publicProfile

import kotlinx.serialization.Serializable

@Serializable
data class CreateLogo(val imageData: String, val thumb: Thumbnail?)
