/*
 * Stores a chat message as a Realm object and fills it from a ChatMessageDTO. Applying a DTO
 * clears the deleted flag and sets the sync status from SyncStatus.UNCHANGED.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.WithLinkPreview
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.extensions.getValue
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class ChatMessage : RealmObject, Message<ChatMessageDTO>, WithLinkPreview {
    /**
     * Defaults to a freshly generated object id, so each new instance has a key before any DTO is
     * applied.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false

    override var syncStatusValue: String? = null

    override var modified: RealmInstant? = null

    override var linkPreview: LinkPreview? = null
    override var isParsedForLinks: Boolean = false

    override fun copyFrom(dto: ChatMessageDTO, isNew: Boolean) {
        // The primary key is taken from the DTO only for new records, so existing ones keep their
        // id.
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatusValue = getValue(SyncStatus.UNCHANGED)
    }

    override fun toDTO(): ChatMessageDTO {
        return ChatMessageDTO()
    }
}
