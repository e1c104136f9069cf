/*
 * Shared add, update and sync steps for every message entity type. Both entry points look the
 * message up by fId equal to the DTO id, then copy the DTO into it. Subclasses supply create and
 * classType and may override makeRelationship, which sync calls last, after the message exists.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.message.Message
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.findFirst
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmObject

abstract class MessageEntityRepository<DTO : MessageDTO,  E>(realm: TypedRealm) :
    EntityRepository<E>(realm) where E : Message<DTO>, E : RealmObject {
    open fun addOrUpdate(
        dto: DTO,
        conversation: Conversation,
        index: Int,
    ): E {
        // True only for a newly created entity, so copyFrom can tell a new message from an
        // existing one.
        var doCopyFrom = false
        var message = findFirst(
            realm
                .query(classType, "fId == $0", dto.id)
        )
        if (message === null) {
            message = create()
            doCopyFrom = true
        }
        // The conversation and index arguments play no part in the result here.
        message.copyFrom(dto, doCopyFrom)
        logger.info { "addOrUpdate called - type: ${classType.simpleName}, entityId: ${message.fId}" }

        // The returned value is whatever copyToRealmOrUpdate yields, not the local message object.
        return realm.copyToRealmOrUpdate(message)
    }

    open fun sync(
        dto: DTO,
        conversation: Conversation,
        index: Int,
    ): E {
        var message = findFirst(
            realm
                .query(classType, "fId == $0", dto.id)
        )

        // A missing message goes through addOrUpdate, which an override such as the one for
        // requested documents can extend.
        if (message === null) {
            message = addOrUpdate(
                dto,
                conversation,
                index
            )
        } else {
            message.copyFrom(dto, isNew = false)
            // An existing message that was just overwritten from the server copy is marked
            // UNCHANGED.
            message.syncStatus = SyncStatus.UNCHANGED
        }
        makeRelationship(dto)
        // Non-null here, because both branches assign a message.
        return message!!
    }

    /**
     * No-op hook run at the end of sync, so that subclasses can link child objects to the stored
     * message.
     */
    open fun makeRelationship(dto: DTO) {}
}
