/*
 * Reads the first resolved message as a participant-state message and lets the helper produce its
 * text as an Operation; the list must not be empty.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ParticipantStateSummaryLambda(private val helper: ExtendedConversationHelper) :
    (List<MessageDTO>) -> Operation<String> {
    override fun invoke(resolvedMessages: List<MessageDTO>): Operation<String> =
         helper.getParticipantMessageText(resolvedMessages[0].asParticipantStateMessage())
}
