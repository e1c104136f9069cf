/*
 * Bound mutable reference to the Boolean creatorNotAdmin of one CreateConversationDTO; the
 * descriptor ending in Z names a primitive boolean getter.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOCreatorNotAdminProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "creatorNotAdmin", "getCreatorNotAdmin()Z", 0
) {
    /**
     * The primitive flag is returned boxed as Any?.
     */
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).creatorNotAdmin
    }

    /**
     * Only a Boolean value is accepted; null or another type fails the cast and leaves the flag
     * unchanged.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).creatorNotAdmin = value as kotlin.Boolean
    }
}
