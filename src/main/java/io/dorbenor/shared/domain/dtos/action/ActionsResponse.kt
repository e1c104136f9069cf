/*
 * Wraps a list of action component DTOs in one object that kotlinx.serialization can encode and
 * decode.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
data class ActionsResponse(
    val actions: List<ActionComponentDTO>,
)
