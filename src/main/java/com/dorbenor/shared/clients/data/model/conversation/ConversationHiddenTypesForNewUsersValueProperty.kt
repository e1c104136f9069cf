/*
 * Reads and replaces Conversation.hiddenTypesForNewUsersValue as a plain String through a
 * property-reference object; get and set do no parsing of the text.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationHiddenTypesForNewUsersValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "hiddenTypesForNewUsersValue",
    "getHiddenTypesForNewUsersValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).hiddenTypesForNewUsersValue
    }

    /**
     * A null value fails the String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).hiddenTypesForNewUsersValue = value as String
    }

}
