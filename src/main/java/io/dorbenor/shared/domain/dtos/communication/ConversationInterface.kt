/*
 * Declares what a conversation exposes: metadata, invitation flags, messages, participants, roles
 * and permission settings, plus mutators for messages, participants and temporary task results.
 * Participants and the temporary-result get/add methods override HasOverwritableTasks. ask()
 * returns a ConversationHelper, and the task-summary lambda in this package calls it to build a
 * summary.
 */
package io.dorbenor.shared.domain.dtos.communication

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction

interface ConversationInterface : HasOverwritableTasks {

    val ownerId: String?
    val type: ConversationType
    val presentation: ConversationPresentation
    val title: String
    val kind: String?
    val restrictionReason: RestrictionReason?
    val muted: Boolean
    val invitation: Boolean
    val invitationIsToS: Boolean
    val invitationText: String?
    val forceEmailOnNewParticipant: Boolean
    val messages: List<MessageDTO>
    val temporaryTaskResults: BaseComposedAttribute
    /**
     * Extra permissions grouped under string keys. The map and its sets are both mutable, so
     * callers can change grants in place.
     */
    val additionalPermissions: MutableMap<String, MutableSet<Permission>>
    val companyId: String?
    val formerParticipants: List<Participant>
    val publicId: String
    override var participants: MutableList<Participant>
    var allowedSecondAuthFactors: List<AuthenticationFactor>
    var defaultAdditionalPermissions: MutableSet<Permission>
    var defaultRole: Role
    var roles: MutableMap<String, Role>
    var createdDateTime: DateTime?
    var modifiedDateTime: DateTime?
    var readToIndex: Int
    var companySettingId: String?
    var possibleActions: List<ConversationAction>?

    fun ask(): ConversationHelper
    /**
     * The result is nullable, so a task identifier may have no stored result.
     */
    override fun getTemporaryTaskResult(taskIdentifier: String): BaseComposedAttribute?
    override fun addTemporaryTaskResult(taskIdentifier: String, attribute: Attribute)
    fun removeTemporaryTaskResult(identifier: String)
    /**
     * The add and remove mutators return a nullable ConversationInterface, so callers must handle
     * a null return.
     */
    fun addMessage(message: MessageDTO): ConversationInterface?
    fun addParticipant(participant: Participant): ConversationInterface?
    fun removeParticipant(participant: Participant): ConversationInterface?
}
