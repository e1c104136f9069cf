/*
 * Stores a document-request conversation message as a Realm object; toDTO exports its requested
 * documents, id and clearPrevious flag, and copyFrom takes the flag, and the id for new records
 * only, from a DTO.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDTOs

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class RequestDocumentsMessage : RealmObject, Message<RequestDocumentsMessageDTO> {
    @PrimaryKey
    override var fId = MyObjectId.get().toString()
    override var deleted = false
    override var syncStatusValue: String? = null
    override var modified:RealmInstant? = null
    var clearPrevious = false

    var requestedDocuments = realmListOf<RequestedDocument>()
    override fun toDTO(): RequestDocumentsMessageDTO {
        return RequestDocumentsMessageDTO(requestedDocuments.toDTOs().toMutableList()).apply {
            id = fId
            // The label is needed because inside apply the bare name would resolve to the DTO's
            // own clearPrevious.
            clearPrevious = this@RequestDocumentsMessage.clearPrevious
        }
    }

    override fun copyFrom(dto: RequestDocumentsMessageDTO, isNew: Boolean) {
        // Existing records keep their primary key; only new ones adopt the DTO id.
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        // Any record filled from a DTO is reset to UNCHANGED and undeleted, whatever its prior
        // state.
        this.syncStatusValue = SyncStatus.UNCHANGED.getValue()
        clearPrevious = dto.clearPrevious
    }
}
