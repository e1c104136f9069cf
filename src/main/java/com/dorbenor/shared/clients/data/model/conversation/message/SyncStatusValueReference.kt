/*
 * Singleton mutable property reference for ActionResultMessage.syncStatusValue; get returns the
 * current String or null from the receiver.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SyncStatusValueReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "syncStatusValue",
    "getSyncStatusValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).syncStatusValue

    /**
     * Null is stored as is, since the cast targets String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).syncStatusValue = value as String?
    }
}
