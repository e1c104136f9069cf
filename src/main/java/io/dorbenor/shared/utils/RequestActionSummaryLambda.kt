/*
 * Forwards a resolved placeholder message and the current participant id to
 * helper.getRequestActionMessageSummaryText, which supplies the summary pair as an Operation.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO

import kotlin.Pair

class RequestActionSummaryLambda(private val helper: ExtendedConversationHelper, private val currentParticipantId: String)
    : (PlaceholderMessageDTO) ->  Operation<Pair<String, String?>> {
    override fun invoke(resolvedMessage: PlaceholderMessageDTO) =
        helper.getRequestActionMessageSummaryText(resolvedMessage, currentParticipantId)
}
