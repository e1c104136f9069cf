/*
 * Binds messages, a mutable list of MessageDTO, of one ConversationDTO receiver as a mutable
 * property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOMessagesReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "messages",
    "getMessages()Ljava/util/List;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).messages

    /**
     * Erasure limits the check to the List type; a list holding other elements still passes.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).messages = value as MutableList<MessageDTO>
    }
}
