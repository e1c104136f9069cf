/*
 * Binds readToIndex, an int, of one ConversationDTO receiver as a mutable property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOReadToIndexReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "readToIndex",
    "getReadToIndex()I",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).readToIndex

    /**
     * Any Number is accepted and narrowed: 3.9 becomes 3, and the Long 4294967297 keeps only its
     * low 32 bits, giving 1.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).readToIndex = (value as Number).toInt()
    }
}
