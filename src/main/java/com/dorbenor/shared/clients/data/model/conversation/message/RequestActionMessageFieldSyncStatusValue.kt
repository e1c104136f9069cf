/*
 * Gives get and set access to syncStatusValue of RequestActionMessage, described by its name and
 * the "getSyncStatusValue()Ljava/lang/String;" signature.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldSyncStatusValue : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "syncStatusValue",
    "getSyncStatusValue()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).syncStatusValue
    /**
     * The value must be a String or null, or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).syncStatusValue = value as String?
    }
}
