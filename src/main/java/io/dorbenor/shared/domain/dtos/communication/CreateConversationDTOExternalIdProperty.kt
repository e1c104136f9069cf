/*
 * Bound mutable reference to externalId of one CreateConversationDTO, pairing a get that returns
 * the current string with a set that overwrites it.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOExternalIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "externalId", "getExternalId()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).externalId
    }

    /**
     * Casting to non-null String means a null argument throws instead of clearing the id.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).externalId =
            value as kotlin.String
    }
}
