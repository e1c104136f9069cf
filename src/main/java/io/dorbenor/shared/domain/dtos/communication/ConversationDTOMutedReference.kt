/*
 * Binds muted of one ConversationDTO receiver as a mutable property reference over a boolean
 * property.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOMutedReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "muted",
    "getMuted()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).muted

    /**
     * Null fails the Boolean cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).muted = value as Boolean
    }
}
