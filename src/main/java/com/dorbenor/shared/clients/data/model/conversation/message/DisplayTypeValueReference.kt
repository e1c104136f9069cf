/*
 * Singleton mutable property reference reading and writing ActionResultMessage.displayTypeValue;
 * any other receiver type fails the cast with ClassCastException.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DisplayTypeValueReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "displayTypeValue",
    "getDisplayTypeValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).displayTypeValue

    /**
     * Null is allowed here because the cast targets String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).displayTypeValue = value as String?
    }
}
