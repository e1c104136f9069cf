/*
 * Carries the serializable state of a server process run over several documents: overall status,
 * the triggering user, a step status and optional error per document key, and timestamps encoded
 * through DateTimeSerializer.
 */
package io.dorbenor.shared.process

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.MultiProcessErrorSerializer
import kotlinx.serialization.Serializable

/**
 * Payloads lacking documentErrors, dismissed or deleted still decode, taking the empty map or
 * false; only id, the timestamps and deleted are reassignable afterwards.
 */
@Serializable
data class DocumentEditProcess(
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
    // Kept out of equals/hashCode/toString; only set to true through deserialization.
    val retryable: Boolean = false
}
