package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOReadToIndexProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "readToIndex", "getReadToIndex()I", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).readToIndex
    }

    /**
     * Any Number is accepted and narrowed with toInt, so 7L stores 7 and 3.9 stores 3; null or a
     * non-Number fails the cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).readToIndex = (value as kotlin.Number).toInt()
    }
}
