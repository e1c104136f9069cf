/*
 * Singleton mutable property reference for ActionResultMessage.finalActionsValue, with get and set
 * casting the receiver to ActionResultMessage.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FinalActionsValueReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "finalActionsValue",
    "getFinalActionsValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).finalActionsValue

    /**
     * Null passes because the target type is String?; a non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).finalActionsValue = value as String?
    }
}
