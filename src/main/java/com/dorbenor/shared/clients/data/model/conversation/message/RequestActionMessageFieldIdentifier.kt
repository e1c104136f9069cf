/*
 * Refers to the nullable identifier String of RequestActionMessage, so generic code can get or set
 * it without static typing.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldIdentifier : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "identifier",
    "getIdentifier()Ljava/lang/String;",
    0
) {
    /**
     * A null receiver, or one of another type, fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).identifier
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).identifier = value as String?
    }
}
