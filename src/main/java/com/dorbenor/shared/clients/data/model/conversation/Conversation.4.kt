package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.enumString
import com.dorbenor.shared.clients.extensions.toEnum
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.chat.ChatProvider
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore

/**
 * Enum and enum-list properties are persisted through the String "Value" fields, and the typed
 * properties convert on every get and set.
 */
open class Conversation : RealmObject, DTOEntity<ConversationDTO>, WithDynamicAttributes, IObject, SearchSuggestion {

    var presentationValue: String? = null

    var presentation: ConversationPresentation
        get() = presentationValue.toEnum<ConversationPresentation>()
        set(value) { presentationValue = value.value }


    var possibleActionsValue: String? = null

    /**
     * The list is stored as one combined string, and a null list stays null rather than becoming
     * an empty string.
     */
    var possibleActions: List<io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction>?
        get() = possibleActionsValue?.toEnum<io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction>()
        set(value) { possibleActionsValue = value?.enumString?.combineToString() }

    var restrictionReasonValue: String? = null

    var restrictionReason: RestrictionReason?
        get() = restrictionReasonValue.toEnum<RestrictionReason>()
        set(value) { restrictionReasonValue = value.value }


    var chatProviderValue: String? = null

    var chatProvider: ChatProvider?
        get() = chatProviderValue.toEnum<ChatProvider>()
        set(value) { chatProviderValue = value.value }


    var defaultRoleValue: String? = null

    var defaultRole: io.dorbenor.shared.domain.dtos.communication.Role?
        get() = defaultRoleValue.toEnum<io.dorbenor.shared.domain.dtos.communication.Role>()
        set(value) { defaultRoleValue = value.value }

    var roles: RealmList<ParticipantRole> = realmListOf()

    val rolesMap: Map<String, Role>?
        get() = if (this.roles.isNotEmpty()) {
            // Throws if any entry has a null role; when a participantId repeats, associate keeps
            // the last entry's role.
            this.roles.associate { Pair(it.participantId, it.role!!) }
        } else null

    /**
     * Null when state is null.
     */
    val documentIds: Set<String>?
        get() = state?.sharedDocumentIds

    // temporaryTaskResults are temporary attributes that are used to store the results of the tasks.
    // They are not persisted in the database; the first access creates an empty instance.

    @Ignore
    var temporaryTaskResults: BaseComposedAttribute? = null
        get() {
            // Ignored by Realm, so each loaded copy starts without results; assigning null makes
            // the next read create a new empty instance.
            if (field == null) {
                field = BaseComposedAttribute()
            }
            return field!!
        }


    var allowedSecondAuthFactorsValue: String? = null

    var allowedSecondAuthFactors: List<io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor>
        get() = allowedSecondAuthFactorsValue?.toEnum<io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor>() ?: listOf()
        set(value) { allowedSecondAuthFactorsValue = value.enumString.combineToString() }

    var hiddenTypesForNewUsersValue: String? = null

    /**
     * Round-trips through a list, so order is not kept and duplicates in the stored string
     * collapse.
     */
    var hiddenTypesForNewUsers: Set<MessageType>?
        get() = hiddenTypesForNewUsersValue?.toEnum<MessageType>()?.toSet()
        set(value) { hiddenTypesForNewUsersValue = value?.toList()?.enumString?.combineToString() }

    override fun getSearchType(): SearchSuggestionType {
        return SearchSuggestionType.CONVERSATION
    }
}
