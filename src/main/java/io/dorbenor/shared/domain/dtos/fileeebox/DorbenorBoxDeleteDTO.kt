/*
 * Serializable delete payload; a missing box id or password decodes as null, and a missing
 * deleteDocuments flag as false.
 */
package io.dorbenor.shared.domain.dtos.fileeebox

import kotlinx.serialization.Serializable

@Serializable
data class DorbenorBoxDeleteDTO(
    val dorbenorBoxId: String? = null,
    val userPassword: String? = null,
    val deleteDocuments: Boolean = false
)
