/*
 * Serializable payload holding a sync id, a type string and a list of BaseDTO objects.
 */
package io.dorbenor.shared.sync.data

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
data class SyncUploadRequest (
    val syncId: String,
    val syncType: String,
    val data: List<BaseDTO>
)
