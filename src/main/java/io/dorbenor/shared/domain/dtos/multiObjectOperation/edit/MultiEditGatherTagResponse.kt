/*
 * Serializable response holding one map from string identifiers to integer counts.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import kotlinx.serialization.Serializable

@Serializable
data class MultiEditGatherTagResponse(
    val tagIdsWithCount: Map<String, Int>
)
