/*
 * Reads and writes additionalResultsValue on a RequestActionMessage passed as Any, with the
 * property named by its name and JVM getter signature.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldAdditionalResultsValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "additionalResultsValue",
    "getAdditionalResultsValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).additionalResultsValue
    /**
     * Null sets the String? property to null, and any other non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).additionalResultsValue = value as String?
    }
}
