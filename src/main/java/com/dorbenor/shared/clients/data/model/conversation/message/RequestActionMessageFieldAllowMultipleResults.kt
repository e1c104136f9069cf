/*
 * Gives untyped get and set access to allowMultipleResults of RequestActionMessage; the "Z" in the
 * signature marks a JVM boolean getter.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldAllowMultipleResults : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "allowMultipleResults",
    "getAllowMultipleResults()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).allowMultipleResults
    /**
     * The value must be a non-null Boolean, so null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).allowMultipleResults = value as Boolean
    }
}
