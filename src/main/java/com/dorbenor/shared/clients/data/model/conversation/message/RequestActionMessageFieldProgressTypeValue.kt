/*
 * Lets generic code read and write progressTypeValue on a RequestActionMessage typed as Any, with
 * the property name and getter signature identifying it.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldProgressTypeValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "progressTypeValue",
    "getProgressTypeValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).progressTypeValue
    /**
     * Accepts null because the property is String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).progressTypeValue = value as String?
    }
}
