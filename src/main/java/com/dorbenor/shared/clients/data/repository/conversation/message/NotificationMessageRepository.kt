/*
 * Repository for notification messages, adding nothing to MessageEntityRepository beyond the
 * factory and the class it queries by fId.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.NotificationMessage
import io.dorbenor.shared.domain.dtos.communication.messages.NotificationMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class NotificationMessageRepository(realm: TypedRealm)
    : MessageEntityRepository<NotificationMessageDTO, NotificationMessage>(realm) {
    override fun create(): NotificationMessage {
        return NotificationMessage()
    }

    override val classType: KClass<NotificationMessage>
        get() = NotificationMessage::class
}
