/*
 * A serializable conversation record that holds its messages, participants, per-participant roles
 * and permissions, and temporary task results, with mutators that keep these collections
 * consistent. Queries about messages, such as read status, meta-information variables and the
 * state snapshot, go through ask(), which builds a ConversationHelper over this instance on every
 * call, so each query sees the current contents. Adding and removing participants keeps
 * participants, formerParticipants, roles and additionalPermissions aligned by participant id.
 * generateState stores a ConversationState computed for one company id in state, and it has to be
 * called again after messages or participants change for that snapshot to stay current. copy
 * builds a new instance that shares the original's collections instead of duplicating them.
 */
package io.dorbenor.shared.domain.dtos.communication

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.chat.ChatProvider
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConversationDTO : BaseDTO(), ConversationInterface, HasVariables {

    var externalId: String?=null
    /**
     * In serialized form this property appears under the key conversationType, not type.
     */
    @SerialName("conversationType")
    override var type: ConversationType = ConversationType.UNKNOWN
    override var kind: String? = null
    override var companyId: String? = null
    var parentId: String? = null
    /**
     * Reading title before it is assigned throws UninitializedPropertyAccessException, and both
     * toString and copy read it, so both fail on an instance whose title was never set.
     */
    override lateinit var title: String
    var source: ConversationSource = ConversationSource.SYSTEM
    var chatProvider: ChatProvider? = null
    override var readToIndex: Int = -1
    var showReadStatus: Boolean = false
    var showChatField: Boolean = false

    // Falls back to the creation date of the entity when not set explicitly
    @Serializable(with = DateTimeSerializer::class)
    override var createdDateTime: DateTime? = null
        get() {
            return field ?: created
        }

    // Falls back to the modification date of the entity when not set explicitly
    @Serializable(with = DateTimeSerializer::class)
    override var modifiedDateTime: DateTime? = null
        get() {
            return field ?: modified
        }


    override var possibleActions: List<ConversationAction>? = null
    override var roles: MutableMap<String, Role> = mutableMapOf()
    override var defaultRole: Role = Role.DEFAULT
        set(value) {
            // The check runs before the assignment, so a rejected ADMIN leaves the previous
            // default role in place.
            if (value == Role.ADMIN) {
                throw IllegalArgumentException("Admin as default role for conversation not allowed.")
            }
            field = value
        }
    override var defaultAdditionalPermissions: MutableSet<Permission> = mutableSetOf()
    override var additionalPermissions: MutableMap<String, MutableSet<Permission>> = mutableMapOf()
    override var messages: MutableList<MessageDTO> = mutableListOf()
    var allowVoiceChat: Boolean = false
    override var participants: MutableList<Participant> = mutableListOf()
    override var formerParticipants: MutableList<Participant> = mutableListOf()
    override var ownerId: String? = null
    override var muted: Boolean = false
    override var invitation: Boolean = false
    var token: String? = null
    var hiddenTypesForNewUsers: Set<MessageType>? = null
    override var presentation: ConversationPresentation = ConversationPresentation.CONVERSATION
    var state: ConversationState? = null
    override var invitationIsToS: Boolean = false
    override var invitationText: String? = null
    /**
     * The default list holds the single entry NONE, not an empty list.
     */
    override var allowedSecondAuthFactors: List<AuthenticationFactor> = listOf(AuthenticationFactor.NONE)
    override var forceEmailOnNewParticipant: Boolean = false
    override var restrictionReason: RestrictionReason? = null
    var invitationLinks: List<InvitationLink>? = null
    var expirationInformation: ExpirationInformation? = null
    override var temporaryTaskResults: BaseComposedAttribute = BaseComposedAttribute()
    var onboardingVersion: String? = null
    var logoId: String? = null
    override var companySettingId: String? = null

    val loadInvitationScreenInfoFromOnboardingPage: Boolean
        get() {
            // This is true when onboardingVersion is null or exactly "legacy", and false for any
            // other value: for example, "2" gives !(true && true), which is false.
            return !(onboardingVersion != null && onboardingVersion != "legacy")
        }
    /**
     * Mapped again on every read, so the list follows later changes to participants in the same
     * order.
     */
    val participantIds: List<String> get() = participants.map { it.id }
    val importantMessages get() = messages.filter { it.important }

    override fun toString(): String {
        // The order of the add calls sets the order of fields in the output, and the not-null
        // assertion holds because this is a named class.
        return ObjectStringBuilder<ConversationDTO>(ConversationDTO::class.simpleName!!)
            .add(this::type)
            .add(this::kind)
            .add(this::companyId)
            .add(this::title)
            .add(this::readToIndex)
            .add(this::createdDateTime)
            .add(this::modifiedDateTime)
            .add(this::possibleActions)
            .add(this::roles)
            .add(this::defaultRole)
            .add(this::defaultAdditionalPermissions)
            .add(this::additionalPermissions)
            .add(this::messages)
            .add(this::participants)
            .add(this::formerParticipants)
            .add(this::ownerId)
            .add(this::muted)
            .add(this::invitation)
            .add(this::presentation)
            .add(this::invitationIsToS)
            .add(this::allowedSecondAuthFactors)
            .add(this::forceEmailOnNewParticipant)
            .add(this::restrictionReason)
            .add(this::companySettingId)
            .add(this::temporaryTaskResults)
            .add(this::externalId)
            .add(this::parentId)
            .add(this::source)
            .add(this::chatProvider)
            .add(this::showReadStatus)
            .add(this::showChatField)
            .add(this::allowVoiceChat)
            .add(this::token)
            .add(this::hiddenTypesForNewUsers)
            .toString()
    }

    /**
     * The maps of all META_INFORMATION messages are merged in the order the helper returns them,
     * so for a key present in two messages putAll keeps the value of the later one.
     */
    override val stringsWithVariables: Map<String, AttributeValueType> get() {
        val extracted = mutableMapOf<String, AttributeValueType>()
        ask().getMessagesOfType(MessageType.META_INFORMATION).forEach {
            extracted.putAll(it.stringsWithVariables)
        }
        return extracted
    }

    override fun addMessage(message: MessageDTO): ConversationDTO {
        // Membership uses MessageDTO equality, so an equal message already in the list is left
        // untouched and keeps its original timestamp, and the new one is dropped.
        if (!messages.contains(message)) {
            message.timestamp = DateTime.now()
            messages.add(message)
        }
        return this
    }

    /**
     * A conversation counts as read exactly when the helper reports no unread messages.
     */
    fun getRead() = ask().hasUnreadMessages().not()

    fun setRead(read: Boolean) = if (read) ask().markAllAsRead() else ask().markAsUnread()

    override fun addParticipant(participant: Participant):ConversationDTO {
        // Only the first COMPANY participant added while companyId is null sets it, and later
        // company participants never overwrite it.
        if (companyId == null && participant.type == ParticipantType.COMPANY) {
            companyId = participant.id
        }

        // A participant equal to one already present replaces it at the same index, which
        // refreshes its data without creating a duplicate entry.
        val index = participants.indexOf(participant)
        if (index >= 0) {
            participants[index] = participant
        } else {
            participants.add(participant)
        }
        return this
    }

    override fun removeParticipant(participant: Participant):ConversationDTO {
        // The participant moves to formerParticipants even if it was not in participants, but at
        // most once, because duplicates are checked by equality.
        participants.remove(participant)

        if (!formerParticipants.contains(participant)) {
            formerParticipants.add(participant)
        }

        // Roles and extra permissions are keyed by participant id, so they are cleared here to
        // keep a removed participant from holding them.
        roles.remove(participant.id)
        additionalPermissions.remove(participant.id)
        return this
    }

    fun generateState(currentUserCompanyId: String?) {
        val documents = mutableSetOf<String>()
        val tasks = mutableSetOf<String>()
        // One helper serves every query below, so the state is derived from a single view of the
        // conversation.
        val helper = ask()
        val messageState = helper.createMessageState(currentUserCompanyId)
        val read = helper.hasUnreadMessages().not()
        // Document ids are collected into a set, so documents shared more than once count once,
        // and a document without an id is skipped.
        messageState.documents.forEach { doc ->
            doc.documentId?.let {
                documents.add(it)
            }
        }

        messageState.tasks.forEach{ task ->
            tasks.add(task.identifier)
        }
        // Without a company id no permission lookup is made, and a null result from the helper is
        // treated the same as no permissions.
        val permissions: Set<Permission> = if(currentUserCompanyId == null){
            emptySet() // NO permissions in case of case of user unaffiliated with any company.
        }else {
            helper.getPermissions(currentUserCompanyId) ?: emptySet()
        }
        // A new snapshot replaces any earlier state, and the document, task and permission fields
        // are assigned only when non-empty, so otherwise ConversationState keeps its own defaults.
        state = ConversationState().apply {
            this.read = read
            if (documents.isNotEmpty()) {
                sharedDocumentIds = documents
            }
            if (tasks.isNotEmpty()){
                taskIdentifiers = tasks
            }
            if (permissions.isNotEmpty()) {
                this.permissions = permissions.map { it.name }.toMutableSet()
            }
            // The role lookup is passed the company id even when it is null.
            this.role = helper.getParticipantRole(currentUserCompanyId)
            // The date comes from the last visible message: with three visible messages it is
            // it[2].timestamp, and with none dateOfLastMessage is left unset.
            messageState.visibleMessages.takeIf {
                 it.isNotEmpty()
            }?.let {
                 this.dateOfLastMessage = it[it.size - 1].timestamp
            }
        }
    }


    /**
     * A new helper is built on every call, so any result derived from it is not cached between
     * calls.
     */
    override fun ask(): ConversationHelper = ConversationHelper.of(this)

    /**
     * A stored NullAttribute, which removeTemporaryTaskResult writes, is reported as null, and any
     * other entry is expected to be a BaseComposedAttribute, because the cast throws
     * ClassCastException otherwise.
     */
    override fun getTemporaryTaskResult(identifier: String): BaseComposedAttribute? {
        return temporaryTaskResults.getAttribute(identifier)
            .takeIf { it !is NullAttribute }
            ?.let {
                it as BaseComposedAttribute
            }
    }

    override fun addTemporaryTaskResult(identifier: String, attribute: Attribute) {
        temporaryTaskResults.setAttribute(identifier, attribute)
    }

    override fun removeTemporaryTaskResult(identifier: String) {
        // The key is kept and overwritten with a NullAttribute instead of being deleted.
        temporaryTaskResults.setAttribute(identifier, NullAttribute())
    }

    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        // Only META_INFORMATION messages take part, the same set whose variables
        // stringsWithVariables reports.
        ask().getMessagesOfType(MessageType.META_INFORMATION).forEach { message ->
            message.replaceResolvedVariables(replacements)
        }
    }

    fun removeUnresolvedVariables() {
        ask().getMessagesOfType(MessageType.META_INFORMATION).forEach { message ->
            message.removeUnresolvedVariables()
        }
    }

    /**
     * Scalar values are copied, but lists, maps, sets, state and temporaryTaskResults are assigned
     * by reference, so mutating them through the copy also changes the original.
     */
    fun copy(): ConversationDTO {
        return ConversationDTO().also {
            // The inherited id and the created, modified and deleted values are carried over along
            // with the conversation's own fields.
            it.id = id
            it.created = created
            it.modified = modified
            it.deleted = deleted

            it.externalId = externalId
            it.type = type
            it.kind = kind
            it.companyId = companyId
            it.parentId = parentId
            it.title = title
            it.source = source
            it.chatProvider = chatProvider
            it.readToIndex = readToIndex
            it.showReadStatus = showReadStatus
            it.showChatField = showChatField
            // Because the getters fall back to created and modified, an unset date is stored in
            // the copy as an explicit value.
            it.createdDateTime = createdDateTime
            it.modifiedDateTime = modifiedDateTime
            it.possibleActions = possibleActions
            it.roles = roles
            // The copy's defaultRole setter runs again, and it cannot throw here because the
            // source value already passed the same check.
            it.defaultRole = defaultRole
            it.defaultAdditionalPermissions = defaultAdditionalPermissions
            it.additionalPermissions = additionalPermissions
            it.messages = messages
            it.allowVoiceChat = allowVoiceChat
            it.participants = participants
            it.formerParticipants = formerParticipants
            it.ownerId = ownerId
            it.muted = muted
            it.invitation = invitation
            it.token = token
            it.hiddenTypesForNewUsers = hiddenTypesForNewUsers
            it.presentation = presentation
            it.state = state
            it.invitationIsToS = invitationIsToS
            it.invitationText = invitationText
            it.allowedSecondAuthFactors = allowedSecondAuthFactors
            it.forceEmailOnNewParticipant = forceEmailOnNewParticipant
            it.restrictionReason = restrictionReason
            it.invitationLinks = invitationLinks
            it.expirationInformation = expirationInformation
            it.temporaryTaskResults = temporaryTaskResults
            it.onboardingVersion = onboardingVersion
            it.logoId = logoId
            it.companySettingId = companySettingId
        }
    }
}
