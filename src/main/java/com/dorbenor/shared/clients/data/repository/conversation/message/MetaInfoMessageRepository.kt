/*
 * Repository for meta-information messages, relying wholly on the shared MessageEntityRepository
 * flow and supplying only how to create an instance and which class to query.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.MetaInformationMessage
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class MetaInfoMessageRepository(realm: TypedRealm)
    : MessageEntityRepository<MetaInformationMessageDTO, MetaInformationMessage>(realm) {
    override fun create(): MetaInformationMessage {
        return MetaInformationMessage()
    }

    override val classType: KClass<MetaInformationMessage>
        get() = MetaInformationMessage::class
}
