/*
 * Realm payload of a status message: a ConversationStatus kept by name plus an icon, converted to
 * and from StatusMessageDTO.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.ConversationStatus
import io.dorbenor.shared.domain.dtos.communication.messages.StatusMessageDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Payload of a status message: the conversation status it announces and its icon.
 */
open class StatusMessage : RealmObject, Message<StatusMessageDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var statusValue: String? = null
    var icon: String? = null

    var status: ConversationStatus?
        get() = statusValue?.let {
            // A stored name that matches no ConversationStatus reads as null instead of throwing.
            try {
                ConversationStatus.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            // A null status clears the column.
            statusValue = value?.name
        }

    override fun copyFrom(dto: StatusMessageDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        // Goes through the setter, so the status is stored by its name.
        status = dto.status
        icon = dto.icon
    }

    /**
     * Throws when no known status is stored, since the DTO requires one.
     */
    override fun toDTO(): StatusMessageDTO = StatusMessageDTO(status!!).apply {
        // Inside apply, the bare id is the DTO's own property; icon needs this@StatusMessage to
        // take the entity's value.
        id = fId
        icon = this@StatusMessage.icon
    }
}
