/*
 * Refers to submitMessage of RequestActionMessage, so generic code can get or set it without
 * knowing the owner type.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldSubmitMessage : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "submitMessage",
    "getSubmitMessage()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).submitMessage
    /**
     * Null passes, and a non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).submitMessage = value as String?
    }
}
