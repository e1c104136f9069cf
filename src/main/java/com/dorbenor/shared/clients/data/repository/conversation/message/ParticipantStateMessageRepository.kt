/*
 * Keeps a participant-state message's participant list matching the DTO after each sync.
 * makeRelationship snapshots the current participants, adds or updates every DTO participant
 * through ParticipantRepository, and strikes each returned id from the snapshot. The participants
 * left in the snapshot are removed from the list and deleted.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.conversation.message.ParticipantStateMessage
import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository
import com.dorbenor.shared.clients.extensions.deleteLatest
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.realmListOf
import kotlin.reflect.KClass

class ParticipantStateMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<ParticipantStateMessageDTO, ParticipantStateMessage>(realm) {
    override fun create(): ParticipantStateMessage {
        return ParticipantStateMessage().apply {
            // New messages start with an empty participants list, which addOrUpdate below writes
            // into.
            participants = realmListOf()
        }
    }

    override val classType: KClass<ParticipantStateMessage>
        get() = ParticipantStateMessage::class

    override fun makeRelationship(dto: ParticipantStateMessageDTO) {
        super.makeRelationship(dto)
        // Throws if no message with dto.id is stored; sync calls this only after the message has
        // been added or found.
        val message = fetch(dto.id)!!

        // This snapshot holds the list as it was before the sync; it is iterated separately from
        // the managed list that gets modified.
        val currentParticipants =
            ArrayList<Participant>(message.participants)
        val participantRepository = ParticipantRepository(realm)

        dto.participants.forEach { participantDTO ->
            val participant =
                participantRepository.addOrUpdate(message.participants, participantDTO)

            // Example: stored A, B, C and DTO B, D leaves A and C in the snapshot, and those two
            // are removed below.
            currentParticipants.removeAll { it.id == participant?.id }
        }
        // Remove participants that are no longer present in the DTO
        currentParticipants.forEach { participant ->
            message.participants.remove(participant)
            realm.deleteLatest(participant)
        }
    }
}
