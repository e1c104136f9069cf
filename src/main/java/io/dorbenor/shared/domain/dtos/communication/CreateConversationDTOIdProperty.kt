/*
 * Bound mutable reference to the id string of one CreateConversationDTO, giving get and set
 * through the receiver supplied at construction.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "id", "getId()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).id
    }

    /**
     * Null fails the non-null String cast, so id cannot be cleared through this reference.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).id =
            value as kotlin.String
    }
}
