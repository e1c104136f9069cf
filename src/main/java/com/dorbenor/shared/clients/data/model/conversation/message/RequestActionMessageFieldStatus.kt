/*
 * Reads and writes the nullable status String of a RequestActionMessage through the
 * KMutableProperty1 calls, taking both receiver and value as Any.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldStatus : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "status",
    "getStatus()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).status
    /**
     * Null passes the String? cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).status = value as String?
    }
}
