/*
 * Binds token of one ConversationDTO receiver as a mutable property reference typed as a String.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOTokenReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "token",
    "getToken()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).token

    /**
     * Null or non-String values throw at the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).token = value as String
    }
}
