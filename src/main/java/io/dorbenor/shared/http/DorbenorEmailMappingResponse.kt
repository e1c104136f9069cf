/*
 * Serializable payload holding one email string, decoded via kotlinx.serialization.
 */
package io.dorbenor.shared.http

import kotlinx.serialization.Serializable

@Serializable
data class DorbenorEmailMappingResponse(
    val dorbenorEmail: String
)
