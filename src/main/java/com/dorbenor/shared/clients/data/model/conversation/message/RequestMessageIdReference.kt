/*
 * Singleton mutable property reference for ActionResultMessage.requestMessageId, casting the
 * untyped receiver to ActionResultMessage in both get and set.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RequestMessageIdReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "requestMessageId",
    "getRequestMessageId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).requestMessageId

    /**
     * Requires a non-null String; null throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).requestMessageId = value as String
    }
}
