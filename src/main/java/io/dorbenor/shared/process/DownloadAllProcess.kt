/*
 * Holds a serializable record of a download-all process: who triggered it, its status and
 * timestamps, each document's step status and errors, and its dismissed and deleted flags, with
 * custom serializers for dates and errors.
 */
package io.dorbenor.shared.process

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.MultiProcessErrorSerializer
import kotlinx.serialization.Serializable

/**
 * Because documentErrors, dismissed and deleted have defaults, input that lacks those keys still
 * decodes, as an empty map and false.
 */
@Serializable
data class DownloadAllProcess(
    override var id: String,
    @Serializable(with = DateTimeSerializer::class)
    override var created: DateTime?,
    @Serializable(with = DateTimeSerializer::class)
    override var modified: DateTime?,
    override val status: ServerProcessStatus,
    val triggeringUser: String,
    override val documents: Map<String, StepProcessStatus>,
    val documentErrors: Map<String, @Serializable(with = MultiProcessErrorSerializer::class) MultiProcessError> = emptyMap(),
    override val dismissed: Boolean = false,
    override var deleted: Boolean = false
) : MultiDocumentProcess() {
    // Serialized, but kept out of equals/hashCode/toString.
    val retryable: Boolean = false
}
