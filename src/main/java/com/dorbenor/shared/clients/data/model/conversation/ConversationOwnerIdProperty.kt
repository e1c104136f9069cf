/*
 * Reads and writes the String field Conversation.ownerId via a property-reference object, casting
 * receiver and value on every call.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationOwnerIdProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "ownerId",
    "getOwnerId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).ownerId
    }

    /**
     * A null value fails the String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).ownerId = value as String
    }

}
