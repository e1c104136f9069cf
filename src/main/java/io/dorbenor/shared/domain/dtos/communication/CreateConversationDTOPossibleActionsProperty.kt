/*
 * Bound mutable reference to possibleActions of one CreateConversationDTO, a list of
 * ConversationAction values from the ui package.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOPossibleActionsProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "possibleActions", "getPossibleActions()Ljava/util/List;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).possibleActions
    }

    /**
     * Null is stored as given; a non-List throws ClassCastException, and ConversationAction
     * element types go unchecked because of erasure.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).possibleActions =
            value as List<io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction>?
    }
}
