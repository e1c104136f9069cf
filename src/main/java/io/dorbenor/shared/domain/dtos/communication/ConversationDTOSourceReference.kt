/*
 * Binds source of one ConversationDTO receiver as a mutable property reference whose value is a
 * ConversationSource.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOSourceReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "source",
    "getSource()Lio/dorbenor/shared/domain/dtos/communication/ConversationSource;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).source

    /**
     * Null or any other type fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).source = value as ConversationSource
    }
}
