/*
 * Reads and writes Conversation.presentationValue, a String, through a property-reference object
 * whose get and set each cast the receiver first.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationPresentationValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "presentationValue",
    "getPresentationValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).presentationValue
    }

    /**
     * A null value fails the String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).presentationValue = value as String
    }

}
