/*
 * Binds MessageEntityRepository to contact information messages, pairing
 * ContactInformationMessageDTO with the stored ContactInformationMessage class; create gives blank
 * instances for the base class to fill.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.ContactInformationMessage
import io.dorbenor.shared.domain.dtos.communication.messages.ContactInformationMessageDTO
import io.realm.kotlin.TypedRealm

class ContactInfoMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<ContactInformationMessageDTO, ContactInformationMessage>(realm) {
    override fun create() = ContactInformationMessage()

    override val classType get() = ContactInformationMessage::class
}
