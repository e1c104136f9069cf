/*
 * Gives untyped get and set access to the showConfirmation Boolean of RequestActionMessage,
 * identified by its name and JVM getter signature.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldShowConfirmation : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "showConfirmation",
    "getShowConfirmation()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).showConfirmation
    /**
     * Setting null or a non-Boolean value throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).showConfirmation = value as Boolean
    }
}
