package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO

class ParticipantMessageTextFormatter(
	private val helper: ExtendedConversationHelper,
	private val participantMessage: ParticipantStateMessageDTO,
) : (Map<String, String?>) -> String {
	/**
	 * Builds the non-personalized participant message text from an id-to-name map whose names may
	 * be null.
	 */
	override fun invoke(participantNameMap: Map<String, String?>): String {
		// names that could not be loaded are left out, so the text falls back for those ids
		@Suppress("UNCHECKED_CAST")
		val knownNames = participantNameMap.filterValues { it != null } as Map<String, String>
		return StaticConversationHelper.getNonPersonalizedParticipantMessageText(helper.i18NHelper, participantMessage, knownNames)
	}
}
