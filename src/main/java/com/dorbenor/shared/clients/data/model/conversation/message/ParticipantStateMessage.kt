/*
 * Stores a participant-state message as a Realm object and converts it to and from
 * ParticipantStateMessageDTO. The event type and the metadata map are kept as plain strings in
 * eventTypeValue and metaInformationValue, and computed properties translate them on each read and
 * write. copyFrom fills the local record from a DTO and resets deleted and the sync status. toDTO
 * builds a new DTO from the stored values, including the participants list.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDTOs
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.reflect.typeOf

class ParticipantStateMessage : RealmObject, Message<ParticipantStateMessageDTO> {
    override var syncStatusValue: String? = null

    // local only values
    override var deleted = false

    // remote values
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    var participants: RealmList<Participant> = realmListOf()

    /**
     * Defaults to JOINED, so a new object holds a readable event type before any DTO is copied in.
     */
    private var eventTypeValue: String = getValue(ParticipantStateMessageDTO.ParticipantEventType.JOINED)!!
    var eventType: ParticipantStateMessageDTO.ParticipantEventType
        // an unknown stored value fails here instead of falling back to a default
        get() = eventTypeValue?.let {
            try {
                ParticipantStateMessageDTO.ParticipantEventType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }!!
        set(value) {
            eventTypeValue = getValue(value)!!
        }

    var metaInformationValue: String? = null
    @Suppress("UNCHECKED_CAST")
    var metaInformation: Map<String, String>
        get() = metaInformationValue?.let {
            // A null stored value reads as an empty map rather than failing.
            ObjectMapper.fromJson(it, typeOf<Map<String, String>>()) as Map<String, String>?
        } ?: emptyMap()
        set(value) {
            // The map is written as a JSON object of string keys to string values, which is the
            // shape the getter decodes.
            metaInformationValue = ObjectMapper.jsonConfig.encodeToString(
                MapSerializer(String.serializer(), String.serializer()),
                value
            )
        }

    override var modified: RealmInstant? = null

    override fun copyFrom(dto: ParticipantStateMessageDTO, isNew: Boolean) {
        if (isNew) {
            // The primary key is set only for a new object, since Realm does not allow changing it
            // on a stored one.
            fId = dto.id
        }

        deleted = false
        // Data just copied from the DTO counts as matching the remote copy, so the status resets
        // to UNCHANGED.
        syncStatusValue = getValue(SyncStatus.UNCHANGED)
        eventType = dto.eventType
        metaInformation = dto.metaInformation
    }

    override fun toDTO(): ParticipantStateMessageDTO {
        return ParticipantStateMessageDTO().also {
            it.id = fId
            it.eventType = eventType
            it.participants = participants.toDTOs()
            it.metaInformation = metaInformation.toMutableMap()
        }
    }
}
