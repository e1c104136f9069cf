/*
 * Bound mutable reference to the notifiers list of one CreateConversationDTO, whose items are
 * CreateCreationRelatedNotifierDTO values.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTONotifiersProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "notifiers", "getNotifiers()Ljava/util/List;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).notifiers
    }

    /**
     * Null is accepted and stored; any non-List throws ClassCastException, and the element type is
     * erased, so lists of other items pass unchecked.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).notifiers =
            value as List<io.dorbenor.shared.domain.dtos.communication.CreateCreationRelatedNotifierDTO>?
    }
}
