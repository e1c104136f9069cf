package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The Set<MessageType> cast is unchecked; set assigns the given Set without checking its element
 * types.
 */
private class ConversationDTOHiddenTypesForNewUsersReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "hiddenTypesForNewUsers",
    "getHiddenTypesForNewUsers()Ljava/util/Set;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).hiddenTypesForNewUsers

    override fun set(value: Any?) {
        (receiver as ConversationDTO).hiddenTypesForNewUsers = value as Set<MessageType>
    }
}
