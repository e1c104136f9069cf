/*
 * Builds the participant set, per-participant roles and opening messages for a conversation. The
 * constructor's participants all get the default role, and the add methods insert or replace
 * entries by participant id in both maps. A subclass implements addAll to apply the collected
 * data. getInitialMessages turns the participants into a participant-state message, optionally
 * followed by an invitation chat message linked to it.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.Messages
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

abstract class AddParticipantsBuilder(val senderId: String, defaultRole: Role, vararg participants: Participant) {

    private var invitationText: String? = null
    /**
     * Keyed by participant id, so adding the same id twice keeps only the last role.
     */
    val roles = mutableMapOf<String, Role>()
    /**
     * Keyed by id; a later participant with an existing id replaces the earlier one.
     */
    private val participants = participants.associateBy { it.id }.toMutableMap()

    fun getParticipants() = participants.values

    /**
     * Reads the constructor's vararg parameter, which shadows the property inside init.
     */
    init {
        participants.forEach { roles[it.id] = defaultRole }
    }

    fun withInvitationMessage(invitationText: String) = apply { this.invitationText = invitationText }

    fun addParticipantWithRole(participant: Participant, role: Role) = apply {
        participants[participant.id] = participant
        roles[participant.id] = role
    }

    fun addCompanyParticipantWithRole(companyApiDTO: CompanyApiDTO, role: Role) = apply {
        addParticipantWithRole(StaticConversationHelper.toParticipant(companyApiDTO), role)
    }

    fun addCompanyParticipantWithRoleAndNumber(
        companyApiDTO: CompanyApiDTO,
        role: Role,
        phoneNumber: String
    ) = apply {
        // The phone number is set on the new participant before it is stored.
        addParticipantWithRole(
            StaticConversationHelper.toParticipant(companyApiDTO)
                .apply { this.phoneNumber = phoneNumber },
            role
        )
    }

    fun addExternalParticipantWithRole(email: String, name: String, role: Role) = apply {
        addParticipantWithRole(StaticConversationHelper.toExternalParticipant(email, name), role)
    }

    fun addExternalParticipantWithRoleAndNumber(
        email: String,
        name: String,
        role: Role,
        phoneNumber: String
    ) = apply {
        addParticipantWithRole(
            StaticConversationHelper.toExternalParticipant(email, name).apply {
                this.phoneNumber = phoneNumber
            },
            role
        )
    }

    /**
     * Returns null when no invitation text was set or it is empty; otherwise the message is
     * visible only to the given participants' ids.
     */
    fun getInvitationChatMessage(participants: Collection<Participant>): ChatMessageDTO? =
        invitationText?.takeIf { it.isNotEmpty() }?.let { invitationText ->
            ChatMessageDTO(invitationText).apply {
                this.onlyVisibleFor = participants.map { it.id }.toSet()
            }
        }

    /**
     * The participant-state message always comes first; the invitation, if any, follows. The state
     * message's metadata records the invitation's id under "invitation_msg_id".
     */
    fun getInitialMessages(participants: Collection<Participant>): List<MessageDTO> {
        val messages = mutableListOf<MessageDTO>()

        val participantMessage = Messages.newParticipantStateMessage(senderId, participants).build()
        messages.add(participantMessage)

        getInvitationChatMessage(participants)?.let { invitationMessage ->
            participantMessage.putMetaInformation("invitation_msg_id", invitationMessage.id)
            messages.add(invitationMessage)
        }

        return messages
    }

    abstract fun addAll()
}
