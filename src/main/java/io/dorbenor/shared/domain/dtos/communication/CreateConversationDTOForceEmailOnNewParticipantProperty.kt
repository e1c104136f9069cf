/*
 * Reads and writes the forceEmailOnNewParticipant flag of the CreateConversationDTO passed as
 * receiver, so code handed only this reference can toggle that one setting.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOForceEmailOnNewParticipantProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "forceEmailOnNewParticipant", "getForceEmailOnNewParticipant()Z", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).forceEmailOnNewParticipant
    }

    /**
     * Only a Boolean true or false is accepted; other values, including null, fail the cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).forceEmailOnNewParticipant = value as kotlin.Boolean
    }
}
