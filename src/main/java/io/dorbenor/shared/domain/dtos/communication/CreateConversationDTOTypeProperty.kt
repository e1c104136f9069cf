/*
 * Bound mutable reference to type of one CreateConversationDTO, whose value is a ConversationType
 * named in the getter descriptor; get reads it and set overwrites it on that receiver.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOTypeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "type", "getType()Lio/dorbenor/shared/domain/dtos/communication/ConversationType;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).type
    }

    /**
     * Null or a non-ConversationType value fails this non-null cast, leaving type unchanged.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).type =
            value as io.dorbenor.shared.domain.dtos.communication.ConversationType
    }
}
