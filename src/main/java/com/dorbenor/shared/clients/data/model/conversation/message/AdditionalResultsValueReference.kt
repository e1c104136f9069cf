/*
 * Exposes ActionResultMessage.additionalResultsValue through a singleton mutable property
 * reference whose get and set cast the receiver to ActionResultMessage.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AdditionalResultsValueReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "additionalResultsValue",
    "getAdditionalResultsValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).additionalResultsValue

    /**
     * Accepts null, since the value is cast to String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).additionalResultsValue = value as String?
    }
}
