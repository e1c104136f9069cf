/*
 * Binds chatProvider of one ConversationDTO receiver as a mutable property reference whose get and
 * set work on untyped Any? values.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.chat.ChatProvider
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A receiver that is not a ConversationDTO throws ClassCastException on get or set.
 */
private class ConversationDTOChatProviderReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "chatProvider",
    "getChatProvider()Lio/dorbenor/shared/domain/dtos/communication/chat/ChatProvider;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).chatProvider

    override fun set(value: Any?) {
        (receiver as ConversationDTO).chatProvider = value as ChatProvider
    }
}
