/*
 * Ids to delete, rows and a total; absent fields decode as empty or zero.
 */
package io.dorbenor.shared.http

import kotlinx.serialization.Serializable

@Serializable
data class DiffResponse<T>(
    var idsToDelete: Set<String> = emptySet(),
    var rows: List<T> = emptyList(),
    var totalRows: Long = 0,
)
