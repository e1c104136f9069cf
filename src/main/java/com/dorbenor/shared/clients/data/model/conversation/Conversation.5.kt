package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toDTOs
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSharedPermission
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.Role
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class Conversation : RealmObject, DTOEntity<ConversationDTO>, WithDynamicAttributes, IObject, SearchSuggestion {
    @PrimaryKey
    override var fId: String = ""

    override var deleted: Boolean = false
    override var syncStatusValue: String? = SyncStatus.UNCHANGED.getValue()
    override var modified: RealmInstant? = null

    var typeValue: String? = null
    var kind: String? = ""
    @Index
    var companyId: String? = ""
    var companySettingId: String? = ""
    var parentId: String? = ""
    override var title: String? = null
    var chatProviderValue: String? = ChatProvider.DORBENOR.getValue()
    var readToIndex: Int = 0
    var showReadStatus: Boolean = false
    var showChatField: Boolean = false
    var allowVoiceChat: Boolean = false
    var possibleActionsValue: String? = null
    var allowedSecondAuthFactorsValue: String? = null

    var participants: RealmList<Participant> = realmListOf()
    var messages: RealmList<BaseMessage> = realmListOf()
    var formerParticipants: RealmList<Participant> = realmListOf()
    var additionalPermissions: RealmList<ParticipantPermissions> = realmListOf()


    /**
     * Indicates if the user is muted in this conversation.
     */
    var muted: Boolean = false 

    /**
     * Indicates that this conversation is an invitation.
     */
    var isInvitation: Boolean = false

    var token: String? = ""

    var ownerId: String? = ""

    var state: ConversationState? = null
    var expirationInformation: ExpirationInformation? = null

    // Not persisted, taken over from the DTO.
    @Ignore
    var temporaryTaskResults: BaseComposedAttribute? = null
        private set

    override val dynamicAttributes: ComposedAttribute
        get() = temporaryTaskResults!!
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = tempTaskResultAttributes
        set(value) {
            // Appends to the existing list instead of replacing it, so assigning twice keeps the
            // entries from both assignments.
            tempTaskResultAttributes.addAll(value)
        }

    var hiddenTypesForNewUsersValue: String? = ""

    var defaultRoleValue: String? = null
    var presentationValue: String? = null
    var restrictionReasonValue: String? = null

    @Ignore
    override var keyOfCurrentSchema: String? = null

    /**
     * Returns null rather than an empty map when there are no entries; toDTO substitutes an empty
     * map. If a participantId appears twice, the later entry overwrites the earlier one.
     */
    fun getAdditionalPermissionsMap(): Map<String, Set<io.dorbenor.shared.domain.dtos.communication.Permission>>? {
        return additionalPermissions
            .takeIf { it.isNotEmpty() }
            ?.associateTo(mutableMapOf()) { participantPermissions ->
                participantPermissions.participantId to participantPermissions.permissions.toSharedPermission().toSet()
            }
    }

    /**
     * Like getAdditionalPermissionsMap, this returns null for an empty set rather than an empty
     * one.
     */
    fun getDefaultPermissionsSet() = defaultAdditionalPermissions.takeIf { it.isNotEmpty() }?.toSharedPermission()?.toSet()

    override fun copyFrom(dto: ConversationDTO, isNew: Boolean) {
        // The primary key is assigned only for new objects, because Realm rejects changes to the
        // primary key of a managed object.
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        // A DTO without a modified time is stamped with the current time.
        modified = dto.modified?.toRealmInstant()
            ?: RealmInstant.now()
        // The fields now match the DTO, so any pending sync status is reset to UNCHANGED.
        syncStatusValue = SyncStatus.UNCHANGED.getValue()
        type = dto.type
        kind = dto.kind
        companyId = dto.companyId
        companySettingId = dto.companySettingId
        parentId = dto.parentId
        title = dto.title
        chatProvider = dto.chatProvider
        readToIndex = dto.readToIndex
        showReadStatus = dto.showReadStatus
        showChatField = dto.showChatField
        allowVoiceChat = dto.allowVoiceChat
        muted = dto.muted
        possibleActions = dto.possibleActions
        allowedSecondAuthFactors = dto.allowedSecondAuthFactors
        isInvitation = dto.invitation
        token = dto.token
        ownerId = dto.ownerId
        presentation = dto.presentation
        hiddenTypesForNewUsers = dto.hiddenTypesForNewUsers
        defaultRole = dto.defaultRole
        restrictionReason = dto.restrictionReason
        temporaryTaskResults = dto.temporaryTaskResults
    }

    override fun toDTO(): ConversationDTO {
        val dto = ConversationDTO().apply {
            id = fId
            deleted = this@Conversation.deleted
            modified = this@Conversation.modified?.toDateTime()
            // Null type, title and defaultRole fall back to UNKNOWN, "" and Role.DEFAULT.
            type = this@Conversation.type ?: ConversationType.UNKNOWN
            kind = this@Conversation.kind
            companyId = this@Conversation.companyId
            companySettingId = this@Conversation.companySettingId
            parentId = this@Conversation.parentId
            title = this@Conversation.title ?: ""
            chatProvider = this@Conversation.chatProvider
            readToIndex = this@Conversation.readToIndex
            showReadStatus = this@Conversation.showReadStatus
            showChatField = this@Conversation.showChatField
            allowVoiceChat = this@Conversation.allowVoiceChat
            possibleActions = this@Conversation.possibleActions
            allowedSecondAuthFactors = this@Conversation.allowedSecondAuthFactors
            participants = this@Conversation.participants.toDTOs().toMutableList()
            formerParticipants = this@Conversation.formerParticipants.toDTOs().toMutableList()
            messages = this@Conversation.messages.toDTOs().toMutableList()
            muted = this@Conversation.muted
            invitation = this@Conversation.isInvitation
            token = this@Conversation.token
            ownerId = this@Conversation.ownerId
            presentation = this@Conversation.presentation
            state = this@Conversation.state?.toDTO()
            hiddenTypesForNewUsers = this@Conversation.hiddenTypesForNewUsers
            roles = this@Conversation.rolesMap?.toMutableMap() ?: mutableMapOf()
            defaultAdditionalPermissions = this@Conversation.getDefaultPermissionsSet()?.toMutableSet() ?: mutableSetOf()
            additionalPermissions = this@Conversation.getAdditionalPermissionsMap()?.toMutableMap() ?: mutableMapOf()
            defaultRole = this@Conversation.defaultRole ?: Role.DEFAULT
            restrictionReason = this@Conversation.restrictionReason
            expirationInformation = this@Conversation.expirationInformation?.toDTO()
            // Same rule as dynamicAttributes: this throws unless copyFrom has set
            // temporaryTaskResults on this instance.
            temporaryTaskResults = this@Conversation.temporaryTaskResults!!
        }
        return dto
    }

    companion object {
        /**
         * Maps external attribute keys to property names. Using ::name keeps the map correct if a
         * property is renamed.
         */
        val ATTRIBUTE_MAP: Map<String, String> = mapOf(
            IObjectAttributeContainer.KEY_ID to Conversation::fId.name,
            "title" to Conversation::title.name,
        )
    }
}
