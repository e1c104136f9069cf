/*
 * Reads and writes the Conversation.showReadStatus boolean reflectively; the descriptor
 * getShowReadStatus()Z names its boolean getter.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationShowReadStatusProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "showReadStatus",
    "getShowReadStatus()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).showReadStatus
    }

    /**
     * A null or non-Boolean value throws before assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).showReadStatus = value as Boolean
    }

}
