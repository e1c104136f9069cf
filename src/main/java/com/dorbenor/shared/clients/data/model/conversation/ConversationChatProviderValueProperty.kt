/*
 * Reads and writes Conversation.chatProviderValue through a property-reference object, passing the
 * stored String through unchanged.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationChatProviderValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "chatProviderValue",
    "getChatProviderValue()Ljava/lang/String;",
    0
) {
    /**
     * Any receiver that is not a Conversation, including null, makes this cast throw.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).chatProviderValue
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).chatProviderValue = value as String
    }

}
