/*
 * Binds state of one ConversationDTO receiver as a mutable property reference over its
 * ConversationState.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOStateReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "state",
    "getState()Lio/dorbenor/shared/domain/dtos/communication/ConversationState;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).state

    /**
     * The value must be a non-null ConversationState, or the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).state = value as ConversationState
    }
}
