/*
 * Stores one conversation as a Realm object and converts it to and from ConversationDTO. Enum
 * fields and enum lists are stored as name strings in the *Value columns, with lists joined by
 * commas. The matching typed properties parse those strings and turn names that match no constant
 * into null, or drop them from lists. copyFrom writes the DTO's scalar fields into the record and
 * marks it UNCHANGED, while toDTO builds a new DTO that also carries child lists, roles and
 * permission maps. ATTRIBUTE_MAP translates DTO property paths into the names of the stored
 * fields.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDTOs
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSharedPermission
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.chat.ChatProvider
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class Conversation : RealmObject, DTOEntity<ConversationDTO>, WithDynamicAttributes, IObject, SearchSuggestion {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false

    @Index
    override var syncStatusValue: String? = null

    override var modified: RealmInstant? = null

    override var title: String? = null
    var companyId: String? = null
    var kind: String? = null
    var companySettingId: String? = null
    var parentId: String? = null
    /**
     * -1 is the value before any DTO has been copied in; it is passed through unchanged in both
     * directions.
     */
    var readToIndex: Int = -1
    var showReadStatus: Boolean = false
    var showChatField: Boolean = false
    var allowVoiceChat: Boolean = false

    @Index
    var muted: Boolean = false
    var isInvitation: Boolean = false

    var token: String? = null
    var ownerId: String? = null
    var state: ConversationState? = null
    var expirationInformation: ExpirationInformation? = null

    var participants: RealmList<Participant> = realmListOf()
    var messages: RealmList<BaseMessage> = realmListOf()
    var formerParticipants: RealmList<Participant> = realmListOf()
    var roles: RealmList<ParticipantRole> = realmListOf()
    var defaultAdditionalPermissions: RealmList<Permission> = realmListOf()
    var additionalPermissions: RealmList<ParticipantPermissions> = realmListOf()
    var tempTaskResultAttributes: RealmList<EntityAttribute> = realmListOf()

    // temporaryTaskResults are temporary attributes that are used to store the results of the tasks.
    // They are not persisted in the database; the first access creates an empty instance.
    @Ignore
    var temporaryTaskResults: BaseComposedAttribute? = null
        get() {
            if (field == null) {
                field = BaseComposedAttribute()
            }
            // The branch above has just filled the field, so the assertion cannot fail here.
            return field!!
        }

    @Ignore
    override var keyOfCurrentSchema: String? = null

    @Ignore
    override val searchType: SearchSuggestionType
        get() = SearchSuggestionType.CONVERSATION

    /**
     * Returns the same instance as temporaryTaskResults, so changes made through either property
     * are shared; the lazy getter keeps the assertion from throwing.
     */
    override val dynamicAttributes: ComposedAttribute
        get() = temporaryTaskResults!!

    @Ignore
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = tempTaskResultAttributes
        set(value) {
            // The setter clears and refills the existing RealmList instead of replacing the list
            // reference, so the persisted list object stays the same.
            tempTaskResultAttributes.clear()
            tempTaskResultAttributes.addAll(value)
        }

    val rolesMap: Map<String, Role>?
        get() = if (this.roles.isNotEmpty()) {
            this.roles.associate { Pair(it.participantId, it.role!!) }
        } else null

    val documentIds: Set<String>?
        get() = state?.sharedDocumentIds

    fun getAdditionalPermissionsMap(): Map<String, Set<io.dorbenor.shared.domain.dtos.communication.Permission>>? {
        // Returns null when the list is empty. Each participant's Realm permissions are converted
        // to shared Permission values and collected in a set, and a repeated participantId
        // overwrites the earlier entry.
        return additionalPermissions
            .takeIf { it.isNotEmpty() }
            ?.associateTo(mutableMapOf()) { participantPermissions ->
                participantPermissions.participantId to participantPermissions.permissions.toSharedPermission().toSet()
            }
    }

    /**
     * Returns null when there are no default permissions, and toDTO then substitutes an empty set.
     */
    fun getDefaultPermissionsSet() = defaultAdditionalPermissions.takeIf { it.isNotEmpty() }?.toSharedPermission()?.toSet()

    var typeValue: String? = null
    var type: ConversationType?
        get() = typeValue?.let {
            // valueOf throws for a name that matches no constant, and the exception becomes null.
            // For example, an unknown typeValue reads as null here and becomes UNKNOWN in toDTO.
            try {
                ConversationType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {typeValue = value?.name}

    var chatProviderValue: String? = null
    var chatProvider: ChatProvider?
        get() = chatProviderValue?.let {
            try {
                ChatProvider.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {chatProviderValue = value?.name}

    var possibleActionsValue: String? = null
    var possibleActions: List<ConversationAction>?
        get() = possibleActionsValue?.toSeparatedList()?.mapNotNull {action ->
            action?.let {
                try {
                    ConversationAction.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        set(value) {
            // An empty list is stored as null, so writing emptyList() and reading it back gives
            // null, not an empty list.
            possibleActionsValue = value?.map { it.name }?.ifEmpty { null }?.joinToString(separator = ",")
        }

    var allowedSecondAuthFactorsValue: String? = null
    var allowedSecondAuthFactors: List<AuthenticationFactor>
        get() = allowedSecondAuthFactorsValue.toSeparatedList().mapNotNull {factor ->
            factor?.let {
                try {
                    AuthenticationFactor.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        set(value) { allowedSecondAuthFactorsValue = value.map { it.name }.ifEmpty { null }?.joinToString(separator = ",")}

    var presentationValue: String? = null
    var presentation: ConversationPresentation
        get() = presentationValue?.let {
            try {
                ConversationPresentation.valueOf(it)
            } catch (e: Exception) {
                null
            }
        } ?: ConversationPresentation.CONVERSATION
        set(value) {presentationValue = value.name}

    @Index
    var hiddenTypesForNewUsersValue: String? = null
    var hiddenTypesForNewUsers: Set<MessageType>?
        get() = hiddenTypesForNewUsersValue?.toSeparatedList()?.mapNotNull {t ->
            t?.let {
                try {
                    MessageType.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
        }?.toSet()
        set(value) {
            hiddenTypesForNewUsersValue = value?.map { it.name }?.ifEmpty { null }?.joinToString(separator = ",")
        }

    @Index
    var defaultRoleValue: String? = null
    var defaultRole: Role?
        get() = defaultRoleValue?.let {
            try {
                Role.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) { defaultRoleValue = value?.name }

    @Index
    var restrictionReasonValue: String? = null
    var restrictionReason: RestrictionReason?
        get() = restrictionReasonValue?.let {
            try {
                RestrictionReason.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(newValue) { restrictionReasonValue = newValue?.name }

    /**
     * Only scalar and enum fields are written. participants, messages, formerParticipants, roles,
     * the permission lists, state and expirationInformation are left untouched by this method.
     */
    override fun copyFrom(dto: ConversationDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        // Falls back to the current time when the DTO has no modified timestamp.
        modified = dto.modified?.toRealmInstant()
            ?: RealmInstant.now()
        // The record now matches the DTO it came from, so it is marked UNCHANGED.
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
        // The possibleActions, allowedSecondAuthFactors and hiddenTypesForNewUsers assignments go
        // through the setters, which join the names into their string columns.
        possibleActions = dto.possibleActions
        allowedSecondAuthFactors = dto.allowedSecondAuthFactors
        isInvitation = dto.invitation
        token = dto.token
        ownerId = dto.ownerId
        presentation = dto.presentation
        hiddenTypesForNewUsers = dto.hiddenTypesForNewUsers
        defaultRole = dto.defaultRole
        restrictionReason = dto.restrictionReason
        // A null here is replaced by a new empty instance on the next read of
        // temporaryTaskResults.
        temporaryTaskResults = dto.temporaryTaskResults
    }

    /**
     * Child lists are converted with toDTOs and copied into mutable lists, so editing the returned
     * DTO does not change the Realm lists.
     */
    override fun toDTO(): ConversationDTO {
        val dto = ConversationDTO().apply {
            id = fId
            deleted = this@Conversation.deleted
            modified = this@Conversation.modified?.toDateTime()
            // Missing values get defaults: UNKNOWN type, an empty title, Role.DEFAULT for
            // defaultRole, and empty maps or sets for roles and permissions.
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
            // Each participant's permission set is copied into a mutable set, so the DTO's nested
            // sets can be edited independently.
            additionalPermissions = this@Conversation.getAdditionalPermissionsMap()?.mapValues { it.value.toMutableSet() }?.toMutableMap() ?: mutableMapOf()
            defaultRole = this@Conversation.defaultRole ?: Role.DEFAULT
            restrictionReason = this@Conversation.restrictionReason
            expirationInformation = this@Conversation.expirationInformation?.toDTO()
            // The lazy getter always supplies an instance, so this assertion does not throw.
            temporaryTaskResults = this@Conversation.temporaryTaskResults!!
        }
        return dto
    }

    companion object {
        // Map DTO props (key) to Realm props (value)
        val ATTRIBUTE_MAP: Map<String, String> = mapOf(
            "id" to "fId",
            "type" to "typeValue",
            "chatProvider" to "chatProviderValue",
            "possibleAction" to "possibleActionsValue",
            "queryAttributes.data.sharedDocumentIds.value" to "state.sharedDocumentIdsValue",
            "title" to "title",
        )
    }
}
