/*
 * Wraps the String field Conversation.allowedSecondAuthFactorsValue in a mutable property
 * reference; get returns the field and set overwrites it.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationAllowedSecondAuthFactorsValueProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "allowedSecondAuthFactorsValue",
    "getAllowedSecondAuthFactorsValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).allowedSecondAuthFactorsValue
    }

    /**
     * A null value fails the non-null String cast and throws, so the field keeps its old value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).allowedSecondAuthFactorsValue = value as String
    }

}
