/*
 * Gives untyped get and set access to the Int priority of RequestActionMessage, identified by its
 * "getPriority()I" JVM signature.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldPriority : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "priority",
    "getPriority()I",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).priority
    /**
     * Any Number is narrowed with toInt: 7L becomes 7, 2.9 becomes 2, and 4294967297L keeps only
     * its low 32 bits, becoming 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).priority = (value as Number).toInt()
    }
}
