/*
 * Handles action result messages, whose step results are kept as attribute values: fetch attaches
 * them by reading through AttributeRepository, and makeRelationship writes the DTO's step results
 * onto the stored message and saves them back as attribute values.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.ActionResultMessage
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.execute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.realm.kotlin.TypedRealm

    class ActionResultMessageRepository(realm: TypedRealm) :
        MessageEntityRepository<ActionResultMessageDTO, ActionResultMessage>(realm) {
        override fun create() = ActionResultMessage()

        override fun fetch(fId: String): ActionResultMessage? {
            return super.fetch(fId)?.also {
                it.setStepResults(getDynamicAttributes(it))
            }
        }

        /**
         * The cast throws ClassCastException if the attributes read back for the message are not a
         * BaseComposedAttribute.
         */
        fun getDynamicAttributes(message: ActionResultMessage): BaseComposedAttribute {
            return AttributeRepository(realm).getDynamicAttributes(message) as BaseComposedAttribute
        }

        override fun makeRelationship(dto: ActionResultMessageDTO) {
            super.makeRelationship(dto)

            // The message is fetched again after the base step, then resolved with findLatest
            // inside the execute block; setting and saving step results runs only when that lookup
            // finds it.
            fetch(dto.id)?.also { message ->
                realm.execute {
                    findLatest(message)?.also { native ->
                        native.setStepResults(dto.stepResults)
                    }?.also {
                        AttributeRepository(this@execute).saveAttributeValues(it)
                    }
                }
            }
        }

        override val classType get() = ActionResultMessage::class
    }
