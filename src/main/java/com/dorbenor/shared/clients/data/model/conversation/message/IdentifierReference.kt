/*
 * Singleton mutable property reference that gets and sets ActionResultMessage.identifier through
 * an untyped receiver cast to ActionResultMessage.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdentifierReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "identifier",
    "getIdentifier()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).identifier

    /**
     * Only non-null String values pass the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).identifier = value as String
    }
}
