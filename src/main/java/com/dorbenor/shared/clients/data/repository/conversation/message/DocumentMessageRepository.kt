/*
 * Persists document messages and their dynamic attributes. After the base sync stores the message,
 * makeRelationship reloads it through fetch and takes its latest copy inside realm.execute. It
 * then applies the DTO's attributes and saves their values through AttributeRepository, whose
 * getDynamicAttributes also fills the attributes of every message fetch returns.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.DocumentMessage
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.execute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.realmListOf
import kotlin.reflect.KClass

class DocumentMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<DocumentMessageDTO, DocumentMessage>(realm) {
    override fun create(): DocumentMessage {
        return DocumentMessage().apply {
            // New messages get an empty entityAttributes list before any DTO data is copied in.
            entityAttributes = realmListOf()
        }
    }

    override val classType: KClass<DocumentMessage>
        get() = DocumentMessage::class

    override fun makeRelationship(dto: DocumentMessageDTO) {
        super.makeRelationship(dto)
        // When no message with dto.id exists, nothing is written.
        fetch(dto.id)?.let { fetched ->
            realm.execute {
                findLatest(fetched)?.let {
                    // A null dto.attributes keeps the current attributes, but saveAttributeValues
                    // still runs on the latest copy.
                    dto.attributes?.let { attrs -> it.attributes = attrs }
                    AttributeRepository(this).saveAttributeValues(it)
                }
            }
        }
    }

    override fun fetch(fId: String): DocumentMessage? {
        return super.fetch(fId)?.apply {
            attributes = getDynamicAttributes(this)
        }
    }

    /**
     * The `as` cast throws if AttributeRepository returns any other attribute type.
     */
    fun getDynamicAttributes(message: DocumentMessage): BaseComposedAttribute =
        AttributeRepository(realm).getDynamicAttributes(message) as BaseComposedAttribute
}
