/*
 * Selects requested actions whose signature is enabled, delegating to isSignatureEnabled.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

object SignatureEnabledFilter : (RequestedAction) -> Boolean {
    override fun invoke(requestAction: RequestedAction) = requestAction.isSignatureEnabled()
}
