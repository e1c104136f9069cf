/*
 * Serializable message pairing a list of changed IDs with a list of deleted IDs.
 */
package io.dorbenor.shared.sync.data

import kotlinx.serialization.Serializable

@Serializable
data class ChangeData(
    val changedIds: List<String>,
    val deletedIds: List<String>
)
