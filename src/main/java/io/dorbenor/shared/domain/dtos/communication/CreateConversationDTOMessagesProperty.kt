/*
 * Gives bound read and write access to the messages list of one CreateConversationDTO, which holds
 * MessageDTO items from the messages package.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOMessagesProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "messages", "getMessages()Ljava/util/List;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).messages
    }

    /**
     * The cast is to a non-null MutableList; null fails, and MessageDTO element types are not
     * checked because generics are erased.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).messages =
            value as MutableList<io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO>
    }
}
