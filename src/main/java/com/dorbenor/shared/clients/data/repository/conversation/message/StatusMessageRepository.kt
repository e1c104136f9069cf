/*
 * Plugs StatusMessage into the shared message repository base, pairing it with StatusMessageDTO.
 * create supplies a new StatusMessage object, and classType names the class the base works on.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.StatusMessage
import io.dorbenor.shared.domain.dtos.communication.messages.StatusMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class StatusMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<StatusMessageDTO, StatusMessage>(realm) {

    override fun create(): StatusMessage {
        return StatusMessage()
    }

    override val classType: KClass<StatusMessage>
        get() = StatusMessage::class
}
