/*
 * Serializable response with one optional proposed box number, which decodes as null when omitted.
 */
package io.dorbenor.shared.domain.dtos.fileeebox

import kotlinx.serialization.Serializable

@Serializable
data class DorbenorBoxCheckResponse(
    val proposedBoxNr: Int? = null,
)
