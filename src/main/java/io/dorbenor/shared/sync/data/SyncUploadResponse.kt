/*
 * Serializable reply listing accepted DTOs and mapping each rejected id to a RejectEntry.
 */
package io.dorbenor.shared.sync.data

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
data class SyncUploadResponse(
    val acceptedObjects: List<BaseDTO>,
    val rejectedIds: Map<String, RejectEntry>
)
