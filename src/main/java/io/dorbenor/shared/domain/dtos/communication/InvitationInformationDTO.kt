/*
 * Holds the data of one invitation as a kotlinx.serialization class, carrying participant,
 * company, link and presentation details; the generated serializer handles every property except
 * expirationInformation, which goes through ExpirationInformationSerializer.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.serialization.serializer.communication.ExpirationInformationSerializer
import kotlinx.serialization.Serializable

/**
 * Only id, title and token lack defaults, so decoding fails when any of them is missing, while
 * absent optional fields fall back to null or false.
 */
@Serializable
data class InvitationInformationDTO(
    var id: String,
    var title: String,
    var token: String,
    var participantId: String? = null,
    var kind: String? = null,
    var companyId: String? = null,
    var companySettingId: String? = null,
    var endOfPhoneNumber: String? = null,
    var passwordRequired: Boolean = false,
    var inviter: Participant? = null,
    var presentation: ConversationPresentation? = null,
    var inviteWithToS: Boolean = false,
    var invitationText: String? = null,
    var accepted: Boolean = false,
    var iosLink: String? = null,
    var androidLink: String? = null,
    var browserLink: String? = null,
    var restrictionReason: RestrictionReason? = null,
    @Serializable(with = ExpirationInformationSerializer::class)
    var expirationInformation: ExpirationInformation? = null,
    var templateId: String? = null,
)
