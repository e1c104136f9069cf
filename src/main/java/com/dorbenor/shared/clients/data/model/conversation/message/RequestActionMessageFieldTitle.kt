/*
 * Untyped get and set access to the nullable title String of RequestActionMessage, built on the
 * Kotlin runtime property-reference base class.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldTitle : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "title",
    "getTitle()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).title
    /**
     * Setting null passes the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).title = value as String?
    }
}
