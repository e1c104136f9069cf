/*
 * Binds showChatField of one ConversationDTO receiver as a mutable property reference over a
 * boolean property.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOShowChatFieldReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "showChatField",
    "getShowChatField()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).showChatField

    /**
     * A null or non-Boolean value throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).showChatField = value as Boolean
    }
}
