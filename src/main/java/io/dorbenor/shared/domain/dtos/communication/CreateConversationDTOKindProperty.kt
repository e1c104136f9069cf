/*
 * Bound mutable reference to the kind string of one CreateConversationDTO, described by the getter
 * descriptor getKind()Ljava/lang/String;.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOKindProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "kind", "getKind()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).kind
    }

    /**
     * Null or a non-String value fails this cast and leaves kind unchanged.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).kind =
            value as kotlin.String
    }
}
