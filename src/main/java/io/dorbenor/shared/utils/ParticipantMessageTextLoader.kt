/*
 * Loads the display text for a participant-state message. It collects the ids the message refers
 * to, adds the caller's own id, loads their names, then formats the text with
 * ParticipantMessageTextFormatter.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO

class ParticipantMessageTextLoader(
	private val participantMessage: ParticipantStateMessageDTO,
	private val helper: ExtendedConversationHelper,
) : (String) -> Operation<String> {
	override fun invoke(ownParticipantId: String): Operation<String> {
		// toMutableList returns a new list, so adding the own id leaves the list from the static
		// helper untouched.
		val relevantIds = StaticConversationHelper.getRelevantParticipantIds(participantMessage).toMutableList()
		relevantIds.add(ownParticipantId)
		return helper.getParticipantNameMap(relevantIds).map(
			ParticipantMessageTextFormatter(
				helper,
				participantMessage,
			),
		)
	}
}
