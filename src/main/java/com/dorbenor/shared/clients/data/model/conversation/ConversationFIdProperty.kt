/*
 * Reads and writes the String field Conversation.fId through a single property-reference object
 * shared by every caller.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationFIdProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "fId",
    "getFId()Ljava/lang/String;",
    0
) {
    /**
     * receiver must be a Conversation; anything else throws.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).fId
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).fId = value as String
    }

}
