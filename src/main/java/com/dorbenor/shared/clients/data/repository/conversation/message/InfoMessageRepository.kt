/*
 * Repository for info messages, adding nothing to the shared add, update and sync steps of
 * MessageEntityRepository beyond the entity factory and class.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.InfoMessage
import io.dorbenor.shared.domain.dtos.communication.messages.InfoMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class InfoMessageRepository(realm: TypedRealm)
    : MessageEntityRepository<InfoMessageDTO, InfoMessage>(realm) {
    /**
     * Returns a fresh unmanaged instance that addOrUpdate fills from the DTO.
     */
    override fun create(): InfoMessage {
        return InfoMessage()
    }

    override val classType: KClass<InfoMessage>
        get() = InfoMessage::class
}
