/*
 * Manages request-action messages together with their RequestedActionMessageType children and the
 * attribute type linked to each. Deleting a message also deletes its actions by fId. On each sync,
 * makeRelationship discards every stored action and its response attribute type, then rebuilds the
 * list from the DTO, so actions are replaced rather than merged.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.RequestActionMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestedActionMessageType
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.deleteLatest
import com.dorbenor.shared.clients.extensions.fIds
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.realmListOf
import kotlin.reflect.KClass

class RequestActionMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<RequestActionMessageDTO, RequestActionMessage>(realm) {
    override fun create(): RequestActionMessage = RequestActionMessage().apply {
        // An empty actions list lets makeRelationship clear and refill it on a new message.
        actions = realmListOf()
    }

    override val classType: KClass<RequestActionMessage>
        get() = RequestActionMessage::class

    override fun deleteDependencies(entity: RequestActionMessage) {
        super.deleteDependencies(entity)
        // Removes the child actions whose fIds are listed on the entity, after the base
        // dependencies.
        realm.deleteAll(RequestedActionMessageType::class, entity.actions.fIds)
    }

    override fun makeRelationship(dto: RequestActionMessageDTO) {
        super.makeRelationship(dto)
        val attributeRepository = AttributeRepository(realm)
        // Throws if the message is not stored; sync runs this only after adding or finding it.
        val entity = fetch(dto.id)!!
        val message = entity

        // A copy is walked because deleting objects can change the managed list under the loop.
        ArrayList(message.actions).forEach { action ->
            action.responseAttributeType?.let { type ->
                attributeRepository.delete(type)
            }
            realm.deleteLatest(action)
        }
        // Cleared after the deletions, so the rebuilt list holds only actions from this DTO.
        message.actions.clear()
        dto.actions.forEach { action ->
            message.actions.add(RequestedActionMessageType().apply {
                // true marks each action as new, since every one is created fresh on each sync.
                copyFrom(action, true)
                // Null when the DTO action has no fieldResponseType; otherwise the stored
                // attribute type from addOrUpdate.
                responseAttributeType =
                    action.fieldResponseType?.let { attributeRepository.addOrUpdate(it) }
            })
        }
    }
}
