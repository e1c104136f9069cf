/*
 * Binds formerParticipants, a list of Participant, of one ConversationDTO receiver as a mutable
 * property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOFormerParticipantsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "formerParticipants",
    "getFormerParticipants()Ljava/util/List;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).formerParticipants

    /**
     * The cast checks only the List type at runtime, so elements of other types still pass it.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).formerParticipants = value as MutableList<Participant>
    }
}
