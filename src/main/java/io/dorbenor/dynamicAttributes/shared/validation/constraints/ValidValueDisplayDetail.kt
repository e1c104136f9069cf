/*
 * Serializable mutable holder of an optional title, description and image URL, each defaulting to
 * null.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class ValidValueDisplayDetail(
    var title: String? = null,
    var description: String? = null,
    var imageUrl: String? = null
)
