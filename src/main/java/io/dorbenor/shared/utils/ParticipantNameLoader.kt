/*
 * Resolves a participant's display name from its company as an Operation, either directly from the
 * company or by loading the main contact from contactStorage.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ParticipantType

class ParticipantNameLoader(
	private val participantType: ParticipantType,
	private val helper: ExtendedConversationHelper,
) : (CompanyApiDTO?) -> Operation<String?> {
	/**
	 * Checks run in order: a company for a non-USER participant yields its name at once; a company
	 * with a main contact loads that contact; anything else, including a null company, gives null.
	 */
	override fun invoke(dto: CompanyApiDTO?): Operation<String?> = when {
		dto != null && participantType != ParticipantType.USER -> Operations.just(dto.companyName)
		dto?.mainContactId != null -> helper.contactStorage.get(dto.mainContactId!!).map(ParticipantNameFromContact(dto))
		else -> Operations.just(null)
	}
}
