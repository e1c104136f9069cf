/*
 * Reads and writes thankYouMessage on a RequestActionMessage passed as Any, with the property
 * named by its name and JVM getter signature.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldThankYouMessage : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "thankYouMessage",
    "getThankYouMessage()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).thankYouMessage
    /**
     * Null is allowed by the String? cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).thankYouMessage = value as String?
    }
}
