/*
 * Bound mutable reference to source of one CreateConversationDTO, a ConversationSource read and
 * written directly on the receiver passed to the constructor.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOSourceProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "source", "getSource()Lio/dorbenor/shared/domain/dtos/communication/ConversationSource;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).source
    }

    /**
     * ConversationSource is a non-null target here, so null or a value of another class fails
     * before any assignment.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).source =
            value as io.dorbenor.shared.domain.dtos.communication.ConversationSource
    }
}
