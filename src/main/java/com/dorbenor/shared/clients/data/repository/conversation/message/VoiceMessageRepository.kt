/*
 * Plugs VoiceMessage into the shared message repository base, pairing it with VoiceMessageDTO.
 * create supplies a new VoiceMessage object, and classType names the class the base works on.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.VoiceMessage
import io.dorbenor.shared.domain.dtos.communication.messages.VoiceMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class VoiceMessageRepository(realm: TypedRealm) : MessageEntityRepository<VoiceMessageDTO, VoiceMessage>(realm) {
    override fun create(): VoiceMessage {
        return VoiceMessage()
    }

    override val classType: KClass<VoiceMessage>
        get() = VoiceMessage::class
}
