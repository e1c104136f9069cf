/*
 * Serializable progress snapshot of a file load: document totals, finished count, completion and
 * failure flags, and an optional download id.
 */
package io.dorbenor.shared.domain.dtos.document

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
data class FileLoadingDTO(
    val documentCount: Int,
    val documentsFinished: Int,
    val finished: Boolean,
    val failed: Boolean,
    val downloadId: String? = null,
) : BaseDTO()
