/*
 * Binds logoId of one ConversationDTO receiver as a mutable property reference typed as a String.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOLogoIdReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "logoId",
    "getLogoId()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).logoId

    /**
     * Because the cast is non-nullable, null throws.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).logoId = value as String
    }
}
