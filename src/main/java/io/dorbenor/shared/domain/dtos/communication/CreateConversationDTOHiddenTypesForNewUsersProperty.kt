/*
 * Bound mutable reference to hiddenTypesForNewUsers of one CreateConversationDTO, a set holding
 * MessageType values from the messages package.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOHiddenTypesForNewUsersProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "hiddenTypesForNewUsers", "getHiddenTypesForNewUsers()Ljava/util/Set;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).hiddenTypesForNewUsers
    }

    /**
     * Unlike the nullable set casts for permissions, this one targets a non-null Set, so null
     * fails; MessageType elements are erased and not checked.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).hiddenTypesForNewUsers =
            value as Set<io.dorbenor.shared.domain.dtos.communication.messages.MessageType>
    }
}
