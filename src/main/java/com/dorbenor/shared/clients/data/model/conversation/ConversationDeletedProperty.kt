/*
 * Reads and writes the Conversation.deleted flag reflectively, boxing it as Any on get and
 * unboxing a Boolean on set.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationDeletedProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "deleted",
    "getDeleted()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).deleted
    }

    /**
     * A null value throws at this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).deleted = value as Boolean
    }

}
