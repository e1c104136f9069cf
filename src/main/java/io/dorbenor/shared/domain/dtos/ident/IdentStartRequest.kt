/*
 * Request body that starts identification through a provider for one conversation task step.
 */
package io.dorbenor.shared.domain.dtos.ident

import kotlinx.serialization.Serializable

/**
 * Omitted optional fields decode to null, and forceNewProcess to false.
 */
@Serializable
data class IdentStartRequest(
    override val identProvider: IdentProvider,
    val companyId: String? = null,
    val deepLink: String? = null,
    override val conversationId: String,
    override val taskIdentifier: String,
    override val step: String,
    val forceNewProcess: Boolean = false,
) : IdentRequest()
