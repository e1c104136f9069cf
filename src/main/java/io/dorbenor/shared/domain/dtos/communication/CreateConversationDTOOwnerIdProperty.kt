/*
 * Bound mutable reference to ownerId of one CreateConversationDTO; every get and set goes through
 * the receiver cast, so only a CreateConversationDTO receiver works.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOOwnerIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "ownerId", "getOwnerId()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).ownerId
    }

    /**
     * Null fails this non-null String cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).ownerId =
            value as kotlin.String
    }
}
