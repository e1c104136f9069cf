/*
 * Binds kind, a String property, of one ConversationDTO receiver as a mutable property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOKindReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "kind",
    "getKind()Ljava/lang/String;",
    0,
) {
    /**
     * If the receiver is not a ConversationDTO, this cast throws on every get.
     */
    override fun get(): Any? = (receiver as ConversationDTO).kind

    override fun set(value: Any?) {
        (receiver as ConversationDTO).kind = value as String
    }
}
