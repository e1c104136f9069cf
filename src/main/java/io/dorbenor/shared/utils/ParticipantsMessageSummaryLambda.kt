/*
 * Passes the first resolved message and the current participant id to
 * helper.getChatOrStatusMessageText and returns its Operation of a string pair; other messages are
 * ignored and an empty list throws.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

import kotlin.Pair

class ParticipantsMessageSummaryLambda(private val helper: ExtendedConversationHelper, private val currentParticipantId: String) :
    (List<MessageDTO>) -> Operation<Pair<String, String?>> {
    override fun invoke(resolvedMessages: List<MessageDTO>): Operation<Pair<String, String?>> =
        helper.getChatOrStatusMessageText(resolvedMessages[0], currentParticipantId)
}
