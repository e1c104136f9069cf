package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

open class Conversation : RealmObject, DTOEntity<ConversationDTO>, WithDynamicAttributes, IObject, SearchSuggestion {
    @PrimaryKey
    @MapStringKey
    override var id: String? = null
    @MapStringKey
    override var localId: String? = null
    var createdAt: Long? = null
    var modifiedAt: Long? = null
    override var searchText: String = ""

    @MapStringKey
    var kind: String? = null

    /**
     * The type is persisted as its enum name in kind; reading a name that no longer exists in
     * ConversationType throws IllegalArgumentException.
     */
    var type: ConversationType?
        get() = kind?.let { ConversationType.valueOf(it) }
        set(value) {
            kind = value?.name
        }
    @MapStringKey
    var canonicalName: String? = null
    var canonicalNameDe: String? = null
    var canonicalNameEn: String? = null
    var requiresTan: Boolean = false
    var requiresCsid: Boolean = false

    override var shortDescription: String? = null

    @MapStringKey
    override var middleDescription: String? = null

    override var longDescription: String? = null
    @Index
    var ownerId: String? = null
    var ownerIsCompany: Boolean = false
    var isGroup: Boolean = false
    var isCompanyInternal: Boolean = false
    var isCaseLink: Boolean = false
    var urlScheme: String? = null
    /**
     * valueOf throws when the stored scheme name has no matching UrlScheme constant.
     */
    val urlSchemeValue: ConversationType.UrlScheme?
        get() = urlScheme?.let { ConversationType.UrlScheme.valueOf(it) }

    var isRetrieved: Boolean = false
    
    var isInvitation: Boolean = false
    @Index
    var parentId: String? = null
    var showReadStatus: Boolean = false
    var alwaysCountUnread: Boolean = false
    var autoAcceptInvitation: Boolean = false

    var defaultRoleValue: String? = null
    /**
     * The role is stored by enum name; an unknown stored name makes the getter throw.
     */
    var defaultRole: MemberRole?
        get() = defaultRoleValue?.let { MemberRole.valueOf(it) }
        set(value) {
            defaultRoleValue = value?.name
        }
    var chatProviderValue: String? = null
    @MapStringKey
    var companyId: String? = null
    var companySettingId: String? = null
    @MapStringKey
    var userIdsList: RealmList<String> = realmListOf()

    @MapStringKey
    var caseValue: Case? = null

    var allowedSecondAuthFactorsValue: String? = null
    /**
     * The stored value is decoded as a JSON list on every read; null yields an empty list, and
     * malformed JSON throws.
     */
    val allowedSecondAuthFactors: List<Contact.SecondAuthFactor>
        get() = allowedSecondAuthFactorsValue?.let { Json.decodeFromString<List<Contact.SecondAuthFactor>>(it) }
            ?: emptyList()
    var providerId: String? = null
    var isNotificationMuted: Boolean = false
    var isNotificationForGroupOnly: Boolean = false
    var allMessagesRead: Boolean = false
    var presentationValue: String? = null
    var push: Boolean? = null
    var possibleActionsValue: String? = null
    var hiddenTypesForNewUsersValue: String? = null
    var storedAttributes: String? = null
    override var dynamicAttributesValueForQuery: String? = null
    override var dynamicAttributes: Map<String, Any?> = mapOf()
    var retentionPolicyStatus: Int? = null

    /**
     * A null kind maps to ConversationType.undefined; urlScheme is always sent as null, and empty
     * dynamicAttributes are sent as null rather than an empty map.
     */
    override fun toDTO() = io.dorbenor.shared.domain.dtos.communication.ConversationDTO(
        id = id,
        createdAt = createdAt,
        modifiedAt = modifiedAt,
        type = ConversationType.valueOf(kind ?: ConversationType.undefined.name),
        shortDescription = shortDescription,
        middleDescription = middleDescription,
        longDescription = longDescription,
        ownerId = ownerId,
        ownerIsCompany = ownerIsCompany,
        isCaseLink = isCaseLink,
        urlScheme = null,
        isRetrieved = isRetrieved,
        isInvitation = isInvitation,
        parentId = parentId,
        showReadStatus = showReadStatus,
        alwaysCountUnread = alwaysCountUnread,
        autoAcceptInvitation = autoAcceptInvitation,
        requiresTan = requiresTan,
        requiresCsid = requiresCsid,
        userIds = userIdsList.toList(),
        defaultRole = defaultRole,
        chatProvider = chatProviderValue,
        companyId = companyId,
        companySettingId = companySettingId,
        allowedSecondAuthFactors = allowedSecondAuthFactors.toSet(),
        providerId = providerId,
        localId = localId,
        isGroup = isGroup,
        isCompanyInternal = isCompanyInternal,
        case = caseValue?.toDTO(),
        attributes = dynamicAttributes?.takeIf { it.isNotEmpty() },
    )

    /**
     * kind!! throws if kind is null, and valueOf throws if the stored name has no matching
     * ConversationDTO.Type constant, so both enums must keep the same names.
     */
    fun toConversationListItemDTO() = io.dorbenor.shared.domain.dtos.communication.ConversationListItemDTO(
        id = id.isValid(),
        createdAt = createdAt,
        modifiedAt = modifiedAt,
        conversationType = ConversationDTO.Type.valueOf(kind!!),
        shortDescription = shortDescription,
        middleDescription = middleDescription,
        longDescription = longDescription,
        ownerId = ownerId,
        isRetrieved = isRetrieved,
        userIds = userIdsList.toList(),
        providerId = providerId,
        isCaseLink = isCaseLink,
    )

    override fun notificationTempFilePrefix() = "conversation"

    /**
     * The German name wins whenever it is set, regardless of the preferred language.
     */
    override val objectDisplayName: String? get() = canonicalNameDe ?: canonicalName

    /**
     * This overwrites canonicalName; every non-German language takes the English name, which
     * becomes null when canonicalNameEn is null.
     */
    fun setCanonicalNameForLanguage() {
        canonicalName = when (Language.getPreferredLanguage()) {
            Language.German.CODE -> canonicalNameDe
            else -> canonicalNameEn
        }
    }
}
