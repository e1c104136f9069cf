/*
 * Binds type of one ConversationDTO receiver as a mutable property reference over its
 * ConversationType.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOTypeReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "type",
    "getType()Lio/dorbenor/shared/domain/dtos/communication/ConversationType;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).type

    /**
     * The value must be a non-null ConversationType, or the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).type = value as ConversationType
    }
}
