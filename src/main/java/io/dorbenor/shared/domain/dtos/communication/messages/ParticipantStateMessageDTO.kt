/*
 * Defines a message reporting that participants joined, left or were exchanged, together with
 * string meta information and an execute flag. An EXCHANGED event is marked not visible. Variable
 * handling runs on top of the base class: the participants' ids, names and phone numbers and every
 * meta value are reported as text strings. The same fields are rewritten when variables are
 * resolved or removed. copy shares the participant list and the meta map with the source.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.serialization.serializer.communication.ParticipantStateMessageSerializer
import io.dorbenor.shared.utils.VariableHelper
import java.io.Serial
import kotlinx.serialization.Serializable

@Serializable(with = ParticipantStateMessageSerializer::class)
class ParticipantStateMessageDTO : MessageDTO(MessageType.PARTICIPANT_STATE), HasVisibility {
    var execute: Boolean = false
    var eventType: ParticipantEventType = ParticipantEventType.JOINED
    var participants: List<Participant> = listOf()
    var metaInformation: MutableMap<String, String> = mutableMapOf()

    override val visible: Boolean
        get() = eventType != ParticipantEventType.EXCHANGED

    /**
     * Adds entries to the base map. For example, a participant with id "p1", no name and phone
     * "123" adds the keys "p1" and "123", each as TEXT.
     */
    override val stringsWithVariables: MutableMap<String, AttributeValueType>
        get() =
            super.stringsWithVariables.also {
                participants.forEach{participant ->
                    it[participant.id] = AttributeValueType.TEXT
                    participant.name?.let { name ->
                        it[name] = AttributeValueType.TEXT
                    }
                    participant.phoneNumber?.let {number ->
                        it[number] = AttributeValueType.TEXT
                    }
                }
                metaInformation.values.forEach{ value ->
                    it[value] = AttributeValueType.TEXT
                }

            }

    fun getMetaInformation(information: String) = metaInformation[information]
    fun putMetaInformation(key: String, information: String) {
        metaInformation[key] = information
    }

    override fun toStringHelper() = super.toStringHelper()
        .add(this::eventType)
        .add(this::participants)
        .add(this::metaInformation)
        .add(this::execute)

    /**
     * The id is always rewritten. If the nullable helper returns null for the phone number, the
     * previous phone number is kept.
     */
    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        super.replaceResolvedVariables(replacements)

        participants.forEach {
            it.id = VariableHelper.replaceVariables(it.id, replacements)
            it.name = VariableHelper.replaceVariablesFromNullable(it.name, replacements)
            it.phoneNumber = VariableHelper.replaceVariablesFromNullable(it.phoneNumber, replacements) ?: it.phoneNumber
        }
        // setValue changes each value in place while iterating, which is allowed because no key is
        // added or removed.
        metaInformation.entries.forEach {
            it.setValue(VariableHelper.replaceVariables(it.value, replacements))
        }
    }

    /**
     * Each participant must end up with a non-empty id and, if it had a name, a non-empty name.
     * Otherwise error throws IllegalStateException.
     */
    override fun removeUnresolvedVariables() {
        super.removeUnresolvedVariables()
        participants.forEach {
            val newId = VariableHelper.removeUnresolvedVariables(it.id)
            val newName = it.name?.let { name -> VariableHelper.removeUnresolvedVariables(name) }
            // A participant without a name keeps it null. Participants handled before the
            // failing one have already been rewritten when the error is thrown.
            if(newId.isNotEmpty() && (it.name == null || !newName.isNullOrEmpty())) {
                it.id = newId
                it.name = newName
                it.phoneNumber = VariableHelper.removeUnresolvedVariablesFromNullable(it.phoneNumber)
            } else error("ParticipantStateMessageDTO id or name is empty")

        }
        // Meta values are stripped without any check, so a value can become empty.
        metaInformation.entries.forEach {
            it.setValue(VariableHelper.removeUnresolvedVariables(it.value))
        }
    }

    /**
     * The participant list, the Participant objects and the meta map are shared, so replacing
     * variables on the copy also changes this instance's participants.
     */
    fun copy() = ParticipantStateMessageDTO().also {
        it.copyBaseAttributes(this)
        it.eventType = this.eventType
        it.execute = this.execute
        it.participants = this.participants
        it.metaInformation = this.metaInformation
    }

    @Serializable
    enum class ParticipantEventType {
        JOINED, LEFT, EXCHANGED
    }

    companion object {
        @Serial
        private const val serialVersionUID = 7811718252505800026L
        const val FORMER_PARTICIPANT_KEY = "former"
        const val EXCHANGED_PARTICIPANT_KEY = "new"
        const val INVITATION_MESSAGE_ID_KEY = "invitation_msg_id"
    }
}
