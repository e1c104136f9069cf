/*
 * Reads and writes Conversation.syncStatusValue as raw String text through a property-reference
 * object, with no parsing on either side.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationSyncStatusValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "syncStatusValue",
    "getSyncStatusValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).syncStatusValue
    }

    /**
     * A null value fails the String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).syncStatusValue = value as String
    }

}
