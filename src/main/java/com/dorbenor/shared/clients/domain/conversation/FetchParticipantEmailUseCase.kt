/*
 * Resolves an email address for a conversation participant. Users and companies take it from their
 * company record's main contact, external participants take it from externalId, and other types
 * get none. If that yields null and the participant's name is itself an email, the name is
 * returned instead.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.extensions.isEmail

class FetchParticipantEmailUseCase(private val companyRepository: CompanyRepository) {

  fun fetchParticipantEmail(participant: Participant): String? {
    val emailFromId = when(participant.type) {
      ParticipantType.USER, ParticipantType.COMPANY -> {
        companyRepository.fetch(participant.id)?.mainContact?.email
      }

      ParticipantType.EXTERNAL -> {
        participant.externalId
      }

      else -> null
    }

    val emailFromName = participant.name

    return if (emailFromId == null && emailFromName != null && emailFromName.isEmail()) {
      emailFromName
    } else {
      emailFromId
    }
  }
}
