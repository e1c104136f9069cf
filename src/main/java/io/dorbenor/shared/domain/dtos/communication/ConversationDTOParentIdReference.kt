/*
 * Binds parentId of one ConversationDTO receiver as a mutable property reference; get returns the
 * String as Any?.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOParentIdReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "parentId",
    "getParentId()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).parentId

    /**
     * A null parentId cannot be set through this reference, since the cast is non-nullable.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).parentId = value as String
    }
}
