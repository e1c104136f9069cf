/*
 * Binds showReadStatus of one ConversationDTO receiver as a mutable property reference; get yields
 * a boxed Boolean.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOShowReadStatusReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "showReadStatus",
    "getShowReadStatus()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).showReadStatus

    /**
     * The value must be a non-null Boolean.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).showReadStatus = value as Boolean
    }
}
