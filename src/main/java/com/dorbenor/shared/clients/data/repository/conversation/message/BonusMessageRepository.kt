/*
 * Binds MessageEntityRepository to bonus messages, pairing BonusMessageDTO with the stored
 * BonusMessage class and supplying blank instances through create.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.BonusMessage
import io.dorbenor.shared.domain.dtos.communication.messages.BonusMessageDTO
import io.realm.kotlin.TypedRealm

class BonusMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<BonusMessageDTO, BonusMessage>(realm) {
    override fun create() = BonusMessage()

    override val classType get() = BonusMessage::class
}
