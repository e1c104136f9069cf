/*
 * Serializable dropdown entries plus a total count; these default to an empty list and zero when
 * not supplied.
 */
package io.dorbenor.shared.domain.dtos.externalDropdownSource

import kotlinx.serialization.Serializable

@Serializable
class ExternalDropdownSourceResponse(
    val entries: List<ExternalDropdownSourceEntry> = emptyList(),
    val totalCount: Int = 0,
)
