/*
 * Property reference for displayTypeValue of RequestActionMessage, where the signature's
 * "Ljava/lang/String;" is the JVM form of a String return.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldDisplayTypeValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "displayTypeValue",
    "getDisplayTypeValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).displayTypeValue
    /**
     * Null is stored as given, since the field is String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).displayTypeValue = value as String?
    }
}
