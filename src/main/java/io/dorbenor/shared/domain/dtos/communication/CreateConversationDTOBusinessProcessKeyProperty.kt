/*
 * Gives bound get and set access to businessProcessKey of one CreateConversationDTO; the receiver
 * passed to the constructor is the object every call reads or writes.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOBusinessProcessKeyProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "businessProcessKey", "getBusinessProcessKey()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).businessProcessKey
    }

    /**
     * Because the target type is String?, null is stored as is; any other non-String value throws
     * ClassCastException.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).businessProcessKey =
            value as kotlin.String?
    }
}
