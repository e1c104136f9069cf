/*
 * Serializable record of a document id, its page count and an optional modification time encoded
 * by DateTimeSerializer.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BoxDocument(
    var documentId: String,
    var pageCount: Int = 0,
    @Serializable(with = DateTimeSerializer::class)
    var modified: DateTime? = null,
)
