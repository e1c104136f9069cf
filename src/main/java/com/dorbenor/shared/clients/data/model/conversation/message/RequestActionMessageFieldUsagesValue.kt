/*
 * Reads and writes usagesValue on a RequestActionMessage typed as Any, and each call casts the
 * receiver before it touches the property.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldUsagesValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "usagesValue",
    "getUsagesValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).usagesValue
    /**
     * Null passes the String? cast, and other types throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).usagesValue = value as String?
    }
}
