/*
 * Binds forceEmailOnNewParticipant of one ConversationDTO receiver as a mutable property
 * reference; get yields a boxed Boolean.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOForceEmailOnNewParticipantReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "forceEmailOnNewParticipant",
    "getForceEmailOnNewParticipant()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).forceEmailOnNewParticipant

    /**
     * Only a non-null Boolean passes the cast; a value such as 1 or "true" throws.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).forceEmailOnNewParticipant = value as Boolean
    }
}
