/*
 * Singleton mutable property reference for ActionResultMessage.finishesTask; the descriptor ending
 * in Z marks a boolean getter.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FinishesTaskReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "finishesTask",
    "getFinishesTask()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).finishesTask

    /**
     * Unboxing to Boolean makes a null value throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).finishesTask = value as Boolean
    }
}
