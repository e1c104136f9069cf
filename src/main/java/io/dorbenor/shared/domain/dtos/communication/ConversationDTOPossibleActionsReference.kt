/*
 * Binds possibleActions, a list of ConversationAction, of one ConversationDTO receiver as a
 * mutable property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOPossibleActionsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "possibleActions",
    "getPossibleActions()Ljava/util/List;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).possibleActions

    /**
     * The cast checks only that the value is a List; element types are erased.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).possibleActions = value as List<ConversationAction>
    }
}
