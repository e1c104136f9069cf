/*
 * Singleton mutable property reference for ActionResultMessage.fId, matched by name and by the
 * getter descriptor getFId().
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FIdReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "fId",
    "getFId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).fId

    /**
     * Null fails the non-null String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).fId = value as String
    }
}
