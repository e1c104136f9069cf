/*
 * Keeps stored participants in step with participant DTOs, matching by id. The list sync
 * reconciles a conversation's current and former participant lists, using addOrUpdate to upsert
 * each incoming DTO and deleting stored entries whose id no longer appears. The document sync does
 * the same for a document's single owner, and updates of existing participants stamp modified with
 * the current time.
 */
package com.dorbenor.shared.clients.data.repository.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteLatest
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import kotlin.reflect.KClass

class ParticipantRepository(realm: TypedRealm) : EntityRepository<Participant>(realm) {
    override fun create(): Participant {
        return Participant()
    }

    fun sync(
        conversation: Conversation,
        participants: List<io.dorbenor.shared.domain.dtos.communication.participants.Participant>,
        formerParticipants: List<io.dorbenor.shared.domain.dtos.communication.participants.Participant>
    ) {
        // A snapshot copy is pruned instead of the live RealmList, so removing entries from
        // conversation.participants later does not disturb iteration; what survives in the copy
        // are participants absent from the incoming list.
        val participantsTemp = ArrayList(conversation.participants)
        participants.forEach { participant ->
            addOrUpdate(conversation.participants, participant)
            participantsTemp.removeAll { it.id == participant.id }
        }
        // Example: stored A, B, C and incoming A, D leaves A updated, D created and appended, and
        // B and C removed from the list and deleted from the realm.
        participantsTemp.forEach { participant ->
            conversation.participants.remove(participant)
            realm.deleteLatest(participant)
        }

        // Former participants are matched only within their own list, so an id moving from current
        // to former is deleted from one list and created anew in the other.
        val formerParticipantsTemp = ArrayList(conversation.formerParticipants)
        formerParticipants.forEach { participant ->
            addOrUpdate(conversation.formerParticipants, participant)
            formerParticipantsTemp.removeAll { it.id == participant.id }
        }
        formerParticipantsTemp.forEach { participant ->
            conversation.formerParticipants.remove(participant)
            realm.deleteLatest(participant)
        }
    }

    fun sync(document: Document, participantDTO: io.dorbenor.shared.domain.dtos.communication.participants.Participant): Participant {
        // An existing owner is updated in place and keeps its identity; otherwise a new
        // participant is stored, given the DTO's conversation permissions and set as owner.
        return if (document.owner != null) {
            document.owner!!.copyFrom(participantDTO, false)
            document.owner!!.modified = RealmInstant.now()
            document.owner!!
        } else {
            val participant = create()
            participant.copyFrom(participantDTO, true)
            val added = addToRealm(participant)
            added.conversationPermissions = participantDTO.conversationPermissions
            document.owner = added
            added
        }
    }

    fun addOrUpdate(participantList: RealmList<Participant>, participantDTO: io.dorbenor.shared.domain.dtos.communication.participants.Participant): Participant? {
        participantList.find { it.id == participantDTO.id }?.let {
            it.copyFrom(participantDTO, false)
            it.modified = RealmInstant.now()
            return it
        }

        val participant = create()
        participant.copyFrom(participantDTO, true)
        val added = addToRealm(participant)
        added.conversationPermissions = participantDTO.conversationPermissions
        participantList.add(added)

        return added
    }

    override val classType: KClass<Participant> get() {
        return Participant::class
    }
}
