package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationReadToIndexProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "readToIndex",
    "getReadToIndex()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).readToIndex
    }

    /**
     * value must be a boxed Int; a Long or null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).readToIndex = value as Int
    }

}
