/*
 * Reads and writes Conversation.typeValue as raw String text through one property-reference object
 * shared by every caller.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationTypeValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "typeValue",
    "getTypeValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).typeValue
    }

    /**
     * Null or non-String values throw before the field changes.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).typeValue = value as String
    }

}
