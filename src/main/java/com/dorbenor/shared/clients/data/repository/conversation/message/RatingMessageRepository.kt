/*
 * Repository for rating messages, using the shared MessageEntityRepository steps with only the
 * factory and the queried class filled in.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.RatingMessage
import io.dorbenor.shared.domain.dtos.communication.messages.RatingMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class RatingMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<RatingMessageDTO, RatingMessage>(realm) {
    override fun create(): RatingMessage {
        return RatingMessage()
    }

    override val classType: KClass<RatingMessage>
        get() = RatingMessage::class
}
