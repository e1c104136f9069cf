/*
 * Binds participants, a mutable list of Participant, of one ConversationDTO receiver as a mutable
 * property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOParticipantsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "participants",
    "getParticipants()Ljava/util/List;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).participants

    /**
     * The runtime check covers only the List type, not whether each element is a Participant.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).participants = value as MutableList<Participant>
    }
}
