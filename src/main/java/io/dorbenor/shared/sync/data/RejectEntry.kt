/*
 * Serializable pairing of an UploadRejectionReason with an optional replacement BaseDTO, which may
 * be null.
 */
package io.dorbenor.shared.sync.data

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
data class RejectEntry(
    val reason: UploadRejectionReason,
    val replacement: BaseDTO?,
)
