/*
 * Binds allowVoiceChat of one ConversationDTO receiver as a mutable property reference; the ()Z
 * descriptor names a primitive boolean getter.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOAllowVoiceChatReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "allowVoiceChat",
    "getAllowVoiceChat()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).allowVoiceChat

    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).allowVoiceChat = value as Boolean
    }
}
