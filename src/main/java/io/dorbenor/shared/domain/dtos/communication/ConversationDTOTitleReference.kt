/*
 * Binds title of one ConversationDTO receiver as a mutable property reference over a String
 * property.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOTitleReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "title",
    "getTitle()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).title

    /**
     * Null fails the non-nullable cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).title = value as String
    }
}
