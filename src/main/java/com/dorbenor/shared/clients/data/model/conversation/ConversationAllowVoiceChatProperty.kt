/*
 * Lets reflective callers read and write Conversation.allowVoiceChat as a boolean through one
 * shared property-reference object.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationAllowVoiceChatProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "allowVoiceChat",
    "getAllowVoiceChat()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).allowVoiceChat
    }

    /**
     * A null or non-Boolean value fails the cast and throws before any write.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).allowVoiceChat = value as Boolean
    }

}
