/*
 * Singleton mutable property reference for ActionResultMessage.deleted; get returns the Boolean
 * boxed as Any.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DeletedReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "deleted",
    "getDeleted()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).deleted

    /**
     * A null or non-Boolean value fails the cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).deleted = value as Boolean
    }
}
