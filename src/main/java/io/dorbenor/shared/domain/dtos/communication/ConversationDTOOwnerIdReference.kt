/*
 * Binds ownerId of one ConversationDTO receiver as a mutable property reference over a String
 * property.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOOwnerIdReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "ownerId",
    "getOwnerId()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).ownerId

    /**
     * Null or non-String values throw at the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).ownerId = value as String
    }
}
