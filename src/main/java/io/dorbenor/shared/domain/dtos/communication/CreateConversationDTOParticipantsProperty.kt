/*
 * Gives bound read and write access to the participants list of one CreateConversationDTO, whose
 * items are Participant values from the participants package.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOParticipantsProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "participants", "getParticipants()Ljava/util/List;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).participants
    }

    /**
     * Null fails the non-null MutableList cast; the Participant element type is erased, so only
     * the list itself is checked.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).participants =
            value as MutableList<io.dorbenor.shared.domain.dtos.communication.participants.Participant>
    }
}
