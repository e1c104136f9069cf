/*
 * Reads and writes the String field Conversation.token through a property-reference object,
 * casting the receiver on each call.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationTokenProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "token",
    "getToken()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).token
    }

    /**
     * A null value fails the String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).token = value as String
    }

}
