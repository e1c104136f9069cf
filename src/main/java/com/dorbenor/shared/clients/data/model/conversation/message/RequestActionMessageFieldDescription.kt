/*
 * Gives get and set access to the nullable description String of a RequestActionMessage that
 * arrives typed as Any.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldDescription : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "description",
    "getDescription()Ljava/lang/String;",
    0
) {
    /**
     * Returns the stored value as Any?, including null.
     */
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).description
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).description = value as String?
    }
}
