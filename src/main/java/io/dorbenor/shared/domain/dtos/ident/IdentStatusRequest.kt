/*
 * Serializable ident status request carrying provider, conversation, task identifier and step
 * through the IdentRequest base.
 */
package io.dorbenor.shared.domain.dtos.ident

import kotlinx.serialization.Serializable

@Serializable
data class IdentStatusRequest(
    override val identProvider: IdentProvider,
    override val conversationId: String,
    override val taskIdentifier: String,
    override val step: String
) : IdentRequest()
