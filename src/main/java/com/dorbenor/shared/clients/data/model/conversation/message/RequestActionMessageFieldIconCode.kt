/*
 * Reads and writes iconCode of RequestActionMessage through untyped get and set, with the property
 * given by name and JVM getter signature.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldIconCode : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "iconCode",
    "getIconCode()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).iconCode
    /**
     * A null value sets the String? property to null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).iconCode = value as String?
    }
}
