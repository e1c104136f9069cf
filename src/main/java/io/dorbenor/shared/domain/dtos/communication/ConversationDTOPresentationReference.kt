/*
 * Binds presentation of one ConversationDTO receiver as a mutable property reference; the
 * descriptor names ConversationPresentation as the getter's return type.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOPresentationReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "presentation",
    "getPresentation()Lio/dorbenor/shared/domain/dtos/communication/ConversationPresentation;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).presentation

    /**
     * Null or another type fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).presentation = value as ConversationPresentation
    }
}
