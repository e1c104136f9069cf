/*
 * Gives get and set access to the optional Boolean flag of RequestActionMessage, identified by the
 * JVM signature "getOptional()Z".
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldOptional : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "optional",
    "getOptional()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).optional
    /**
     * Null throws because the flag is non-nullable.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).optional = value as Boolean
    }
}
