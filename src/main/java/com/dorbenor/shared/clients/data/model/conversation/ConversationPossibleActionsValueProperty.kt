/*
 * Reads and writes Conversation.possibleActionsValue as raw String text through a
 * property-reference object, without interpreting its content.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationPossibleActionsValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "possibleActionsValue",
    "getPossibleActionsValue()Ljava/lang/String;",
    0
) {
    /**
     * Throws if receiver is not a Conversation, including when it is null.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).possibleActionsValue
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).possibleActionsValue = value as String
    }

}
