/*
 * Bound mutable reference to parentId of one CreateConversationDTO, returning the current string
 * on get and overwriting it on set.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOParentIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "parentId", "getParentId()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).parentId
    }

    /**
     * Casting to non-null String means null throws here rather than clearing the parent id.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).parentId =
            value as kotlin.String
    }
}
