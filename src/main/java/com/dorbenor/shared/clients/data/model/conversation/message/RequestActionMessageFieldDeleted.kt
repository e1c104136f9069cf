/*
 * Provides untyped get and set access to the deleted flag of RequestActionMessage, built on the
 * Kotlin runtime property-reference base class.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldDeleted : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "deleted",
    "getDeleted()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).deleted
    /**
     * A null or non-Boolean value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).deleted = value as Boolean
    }
}
