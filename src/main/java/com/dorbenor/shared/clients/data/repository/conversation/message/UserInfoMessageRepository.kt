/*
 * Plugs UserInformationMessage into the shared message repository base, pairing it with
 * UserInformationMessageDTO. create supplies a new UserInformationMessage object, and classType
 * names the class the base uses for its queries.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.UserInformationMessage
import io.dorbenor.shared.domain.dtos.communication.messages.UserInformationMessageDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class UserInfoMessageRepository(realm: TypedRealm) : MessageEntityRepository<UserInformationMessageDTO, UserInformationMessage>(realm) {

    override fun create(): UserInformationMessage {
        return UserInformationMessage()
    }

    override val classType: KClass<UserInformationMessage>
        get() = UserInformationMessage::class
}
