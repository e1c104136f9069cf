package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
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

/**
 * Realm-stored conversation. Each enum-typed property is kept as a string column holding the enum
 * name, and a typed property wraps it.
 */
open class Conversation : RealmObject, DTOEntity<ConversationDTO>, WithDynamicAttributes, IObject, SearchSuggestion {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false

    @Index
    override var syncStatusValue: String? = null

    override var modified: RealmInstant? = null

    var title: String? = null
    var companyId: String? = null
    var kind: String? = null
    var companySettingId: String? = null
    var parentId: String? = null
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

    /**
     * Not persisted. The value is lost whenever the object is read back from Realm.
     */
    @Ignore
    override var temporaryTaskResults: BaseComposedAttribute? = null

    @Ignore
    var keyOfCurrentSchema: String? = null

    var typeValue: String? = null
    /**
     * A name that matches no ConversationType constant reads as null instead of throwing, so rows
     * holding unexpected names still load.
     */
    var type: ConversationType?
        get() = typeValue?.let {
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
    /**
     * Names that match no ConversationAction are dropped from the list rather than failing the
     * whole read.
     */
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
            // An empty list is stored as null, so assigning emptyList() reads back as null. Two
            // actions are stored as their names joined by a comma with no spaces.
            possibleActionsValue = value?.map { it.name }?.ifEmpty { null }?.joinToString(separator = ",")
        }

    var allowedSecondAuthFactorsValue: String? = null
    /**
     * The getter is non-null. Unknown names are skipped, and the setter stores an empty list as
     * null.
     */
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
    /**
     * Reads as CONVERSATION when the column is unset or holds an unknown name. The setter always
     * writes a name, so any assignment leaves the column non-null.
     */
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
    /**
     * Repeated names in the stored string collapse into one set entry. An empty set is stored as
     * null.
     */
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
     * Keys are DTO property paths. The last entry maps a nested DTO path to a field reached
     * through the state link.
     */
    companion object {
        // Map DTO props (key) to Realm props (value)
        val ATTRIBUTE_MAP: Map<String, String> = mapOf(
            "id" to "fId",
            "type" to "typeValue",
            "chatProvider" to "chatProviderValue",
            "possibleAction" to "possibleActionValues",
            "queryAttributes.data.sharedDocumentIds.value" to "state.sharedDocumentIdsValue"
        )
    }
}
