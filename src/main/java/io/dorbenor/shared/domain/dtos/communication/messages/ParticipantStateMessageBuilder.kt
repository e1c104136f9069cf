/*
 * Collects the settings for a participant state message through chained calls and turns them into
 * a new ParticipantStateMessageDTO in createMessage. The participants are fixed at construction.
 * The event type, the meta entries and the execute flag can be set in any order before the message
 * is created.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO.ParticipantEventType
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

class ParticipantStateMessageBuilder(participants: Collection<Participant>) :
    MessageBuilder<ParticipantStateMessageBuilder, ParticipantStateMessageDTO>() {
    private var eventType: ParticipantEventType? = null
    private var execute: Boolean = false
    private val metaInformation = mutableMapOf<String, String>()
    private val participants: List<Participant>

    init {
        // An empty collection is rejected with IllegalArgumentException, and toList copies the
        // collection, so later changes to the caller's collection do not reach the builder.
        require(participants.isNotEmpty()) { "Participants collection is empty!" }
        this.participants = participants.toList()
    }

    fun withEventType(eventType: ParticipantEventType) = apply { this.eventType = eventType }
    fun putMetaInformation(key: String, value: String) = apply { metaInformation[key] = value }
    fun execute() = apply { this.execute = true }

    override fun createMessage(): ParticipantStateMessageDTO {
        return ParticipantStateMessageDTO().also {
            it.participants = participants
            it.execute = execute
            // Hands over the builder's own map, so an entry put after createMessage also shows up
            // in messages that were already created.
            it.metaInformation = metaInformation
            // If no event type was set, the DTO keeps its default of JOINED.
            eventType?.let { value -> it.eventType = value }
        }
    }
}
