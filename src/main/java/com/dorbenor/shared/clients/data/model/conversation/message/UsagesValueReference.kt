/*
 * Singleton mutable property reference for ActionResultMessage.usagesValue; a receiver of another
 * type makes get or set throw ClassCastException.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UsagesValueReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "usagesValue",
    "getUsagesValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).usagesValue

    /**
     * Accepts null because the cast is to String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).usagesValue = value as String?
    }
}
