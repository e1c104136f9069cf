/*
 * Reads and writes the Conversation.muted boolean reflectively through a shared property-reference
 * object.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationMutedProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "muted",
    "getMuted()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).muted
    }

    /**
     * A null or non-Boolean value throws before assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).muted = value as Boolean
    }

}
