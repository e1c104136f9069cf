/*
 * Stores a notification message as a Realm object and converts it to and from
 * NotificationMessageDTO. Its list and map values live in nullable string columns, and typed
 * properties decode or encode them on every access. copyFrom fills the object from a DTO and marks
 * it unchanged, while toDTO builds a new DTO from the typed properties.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.NotificationMessageDTO
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class NotificationMessage : RealmObject, Message<NotificationMessageDTO> {

    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    /**
     * These three columns hold the encoded data behind the typed properties, and a null column
     * reads back as an empty list or map.
     */
    var notificationTypesValue: String? = null
    var metaInformationValue: String? = null
    var receivingParticipantIdsValue: String? = null

    override fun copyFrom(dto: NotificationMessageDTO, isNew: Boolean) {
        if (isNew) {
            this.fId = dto.id
        }
        this.deleted = false
        // Each copy clears deleted and sets the status to UNCHANGED, whatever the object held
        // before.
        this.syncStatusValue = SyncStatus.UNCHANGED.value

        this.notificationTypes = dto.notificationTypes
        this.metaInformation = dto.metaInformation
        this.receivingParticipantIds = dto.receivingParticipantIds
    }

    override fun toDTO(): NotificationMessageDTO {
        val dto = NotificationMessageDTO()
        dto.id = this.fId
        // Each getter decodes a fresh collection, which is then copied into a mutable one for the
        // DTO.
        dto.metaInformation = this.metaInformation.toMutableMap()
        dto.notificationTypes = this.notificationTypes.toMutableList()
        dto.receivingParticipantIds = this.receivingParticipantIds.toMutableList()

        return dto
    }

    // region Properties
    var notificationTypes: List<NotificationMessageDTO.NotificationType>
        get() = notificationTypesValue?.let { ObjectMapper.fromJson<List<NotificationMessageDTO.NotificationType>>(it) } ?: listOf()
        set(value) {
            // Serializers are passed explicitly for encoding, while decoding goes through
            // ObjectMapper.fromJson.
            notificationTypesValue = ObjectMapper.jsonConfig.encodeToString(ListSerializer(NotificationMessageDTO.NotificationType.serializer()), value)
        }

    var metaInformation: Map<String, String>
        get() = metaInformationValue?.let { ObjectMapper.fromJson<Map<String, String>>(it) } ?: mapOf()
        set(value) {
            metaInformationValue = ObjectMapper.jsonConfig.encodeToString(MapSerializer(String.serializer(), String.serializer()), value)
        }

    var receivingParticipantIds: List<String>
        get() = receivingParticipantIdsValue.toSeparatedList()
        set(value) {
            // Participant ids are stored with combineToString rather than JSON and are read back
            // through toSeparatedList.
            receivingParticipantIdsValue = value.combineToString()
        }
    // endregion
}
