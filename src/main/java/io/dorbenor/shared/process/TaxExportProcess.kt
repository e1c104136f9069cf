/*
 * Holds one tax export as a serializable data record that fills in the common MultiDocumentProcess
 * fields and adds the account, the triggering user, a detail string and errors keyed by string.
 */
package io.dorbenor.shared.process

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * The DateTime timestamps are serialized through DateTimeSerializer, and defaulted fields such as
 * documentErrors may be missing from the input when decoding.
 */
@Serializable
data class TaxExportProcess(
    override var id: String,
    @Serializable(with = DateTimeSerializer::class)
    override var created: DateTime?,
    @Serializable(with = DateTimeSerializer::class)
    override var modified: DateTime?,
    override val status: ServerProcessStatus,
    val triggeringUser: String,
    override val documents: Map<String, StepProcessStatus>,
    val accountId: String,
    val detailString: String,
    val documentErrors: Map<String, MultiProcessError> = mapOf(),
    override val dismissed: Boolean = false,
    override var deleted: Boolean = false,
) : MultiDocumentProcess() {
    // Declared outside the constructor so it stays out of equals, hashCode and toString
    val retryable: Boolean = false
}
