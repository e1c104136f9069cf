/*
 * Reads and writes the Conversation.showChatField boolean through a property-reference object that
 * boxes on get and unboxes on set.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationShowChatFieldProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "showChatField",
    "getShowChatField()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).showChatField
    }

    /**
     * A null value throws at this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).showChatField = value as Boolean
    }

}
