/*
 * Stores a company or contact as a Realm object and converts it to and from CompanyApiDTO.
 * copyFrom overwrites local fields from a server DTO and marks the row as unchanged, and toDTO
 * builds a new DTO from the current fields. Enum-typed properties are kept as string columns and
 * parsed on every read. Dynamic attributes live in non-persisted fields, beside two persisted
 * EntityAttribute lists. The same object also serves as a company search suggestion titled by its
 * name.
 */
package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.BrandingColorsApiDTO
import io.dorbenor.shared.domain.dtos.CommunicationCapability
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.SocialMediaInformationApiDTO
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The empty primary constructor lets Realm instantiate the class, while the secondary constructor
 * fills in the basic fields for new local companies.
 */
open class Company() : RealmObject, DTOEntity<CompanyApiDTO>, SearchSuggestion, WithDynamicAttributes {
    /**
     * Delegates explicitly to the SearchSuggestion default implementation of id.
     */
    override val id: String
        get() = super<SearchSuggestion>.id

    /**
     * Routed to DTOEntity's default accessors, while copyFrom writes syncStatusValue directly.
     */
    override var syncStatus: SyncStatus?
        get() = super<DTOEntity>.syncStatus
        set(value) {super<DTOEntity>.syncStatus = value}

    /**
     * A fresh ObjectId string is generated for every new instance, and copyFrom replaces it only
     * for objects not yet managed, since Realm rejects changes to a managed object's primary key.
     */
    @PrimaryKey
    override var fId = MyObjectId.get().toString()

    /**
     * Indexed because queries filter on the soft-delete flag and on the sync state.
     */
    @Index
    override var deleted: Boolean = false
    @Index
    override var syncStatusValue: String? = null

    /**
     * last modification date on server
     */
    override var modified: RealmInstant? = null
    var companyName: String = ""

    /**
     * Is the user connected with dorbenor? If false then the contact is only known by user.
     */
    var connected: Boolean = false

    /**
     * Can the contact be used as suggestion in documentation?
     */
    var suggestForSharing: Boolean = false

    var hasLogo: Boolean = false
    var documentCounter: Int = 0
    var logoBackgroundColorCode: String? = null
    var logoTextColorCode: String? = null
    var primaryColorCode: String? = null
    var primaryTextColorCode: String? = null
    var secondaryColorCode: String? = null
    var secondaryTextColorCode: String? = null
    var interactionColorCode: String? = null
    var warningColorCode: String? = null
    var twitterAccount: String? = null
    var facebookAccount: String? = null
    var googlePlusAccount: String? = null
    var note: String? = null

    /**
     * current team id.
     */
    var teamId: String? = null

    /**
     * room owner of the company within team
     */
    var mainContact: Contact? = null

    /**
     * user preferred contact
     */
    var preferredContact: Contact? = null

    var version: Long = 0
    var fromUserDb: Boolean = false
    var connectedToOtherUser: Boolean = false
    var connectedToUserId: String? = null

    /**
     * Holds the company's Contact objects, and mainContact and preferredContact point at Contact
     * objects as well.
     */
    var contacts: RealmList<Contact> = realmListOf()

    // Created with default values on first access when nothing has been set
    @Ignore
    var attributes: BaseComposedAttribute? = null
        get() {
            // Because the getter creates the value on demand, the `!!` in dynamicAttributes and
            // isConnectedAsCustomer cannot fail, and the fallback for attributes in toDTO is never
            // used.
            if (field == null) {
                field = BaseComposedAttribute()
            }
            return field!!
        }

    /**
     * Has no lazy default, so it stays null until copyFrom assigns it, and isConnectedAsSponsored
     * depends on it having been set.
     */
    @Ignore
    var userAttributes: BaseComposedAttribute? = null

    /**
     * Ignored by Realm, so the value exists only in memory and is lost when the object is read
     * again.
     */
    @Ignore
    override var keyOfCurrentSchema: String? = null

    var userEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    var companyEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    /**
     * Kotlin's union keeps the first occurrence of each element that compares equal, with user
     * entries first. For example, user [a, b] and company [b, c] give [a, b, c].
     */
    val entityAttributes: List<EntityAttribute>
        get() = userEntityAttributes
            .union(companyEntityAttributes)
            .toList()

    var isActive: Boolean = false

    /**
     * Reads and writes only the company list. The setter replaces the contents of the existing
     * RealmList instead of assigning a new list.
     */
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = companyEntityAttributes
        set(value) {
            companyEntityAttributes.clear()
            companyEntityAttributes.addAll(value)
        }

    override val dynamicAttributes: ComposedAttribute
        get() = attributes!!

    /**
     * Only forwards to the WithDynamicAttributes default implementation.
     */
    override fun set(key: String, value: Attribute) {
        super<WithDynamicAttributes>.set(key, value)
    }

    var contactTypeValue: String? = null
    /**
     * When the stored name matches no constant, valueOf throws and the getter returns null instead
     * of failing.
     */
    var contactType: ContactType?
        get() = contactTypeValue?.let { try { ContactType.valueOf(it) } catch (e: Exception) { null } }
        set(value) { contactTypeValue = value.value }

    var contactStatusValue: String? = null
    var contactStatus: ContactStatus?
        get() = contactStatusValue?.let { try { ContactStatus.valueOf(it) } catch (e: Exception) { null } }
        set(value) { contactStatusValue = value.value }

    var connectedToTypeValue: String? = null
    var connectedToType: ParticipantType?
        get() = connectedToTypeValue?.let { try { ParticipantType.valueOf(it) } catch (e: Exception) { null } }
        set(value) { connectedToTypeValue = value.value }

    var teamMemberRoleValue: String? = null
    var teamMemberRole: TeamMemberRole?
        get() = teamMemberRoleValue?.let { try { TeamMemberRole.valueOf(it) } catch (e: Exception) { null } }
        set(value) { teamMemberRoleValue = value.value }

    var supportedCommunicationsValue: String? = null
    /**
     * Every stored entry is parsed with valueOf, entries that match no constant are dropped, and
     * toSet removes duplicates. The setter joins the constant names back into one string with
     * combineToString.
     */
    var supportedCommunications: Set<CommunicationCapability>
        get() = supportedCommunicationsValue.toSeparatedList().mapNotNull { it?.let { item -> try { CommunicationCapability.valueOf(item) } catch (e: Exception) { null } } }.toSet()
        set(value) { supportedCommunicationsValue = value.map { it.name }.combineToString() }

    constructor(fId: String, name: String, documentCounter: Int = 0) : this() {
        this.fId = fId
        this.companyName = name
        this.deleted = false
        this.documentCounter = documentCounter
    }

    /**
     * Treats the DTO as the server's current state, so the row is marked UNCHANGED. mainContact,
     * preferredContact and contacts are left untouched.
     */
    override fun copyFrom(dto: CompanyApiDTO, isNew: Boolean) {
        if (isNew) this.fId = dto.id
        this.deleted = dto.deleted
        this.modified = dto.modified?.toRealmInstant()
        this.syncStatusValue = SyncStatus.UNCHANGED.value
        this.companyName = dto.companyName
        this.connected = dto.connected
        this.documentCounter = dto.documentCounter
        this.hasLogo = dto.hasLogo == true
        this.note = dto.note
        this.teamId = dto.teamId
        this.contactType = dto.contactType
        this.contactStatus = dto.contactStatus
        // When the DTO has no branding section, the previous local color codes are kept rather
        // than cleared, and the social media block below works the same way.
        dto.brandingColors?.let {
            this.logoBackgroundColorCode = it.logoBackgroundColorCode
            this.logoTextColorCode = it.logoTextColorCode
            this.primaryColorCode = it.primaryColorCode
            this.primaryTextColorCode = it.primaryTextColorCode
            this.secondaryColorCode = it.secondaryColorCode
            this.secondaryTextColorCode = it.secondaryTextColorCode
            this.interactionColorCode = it.interactionColorCode
            this.warningColorCode = it.warningColorCode
        }
        dto.socialMediaInformation?.let {
            this.twitterAccount = it.twitterAccount
            this.facebookAccount = it.facebookAccount
            this.googlePlusAccount = it.googlePlusAccount
        }
        this.fromUserDb = dto.fromUserDb
        this.connectedToOtherUser = dto.connectedToOtherUser
        this.connectedToUserId = dto.connectedToUserId
        this.connectedToType = dto.connectedToType
        this.supportedCommunications = dto.supportedCommunications
        // A null attributes value from the DTO is stored as null, and the lazy getter later
        // replaces it with an empty BaseComposedAttribute.
        this.userAttributes = dto.userAttributes
        this.attributes = dto.attributes
        this.teamMemberRole = dto.teamMemberRole
        this.version = dto.version
    }

    /**
     * Always creates the branding and social media objects, even when all their fields are null,
     * and refers to linked contacts only by their fId.
     */
    override fun toDTO(): CompanyApiDTO =
            CompanyApiDTO(
                    companyName,
                    BrandingColorsApiDTO().apply {
                        interactionColorCode = this@Company.interactionColorCode
                        logoBackgroundColorCode = this@Company.logoBackgroundColorCode
                        logoTextColorCode = this@Company.logoTextColorCode
                        primaryColorCode = this@Company.primaryColorCode
                        primaryTextColorCode = this@Company.primaryTextColorCode
                        secondaryColorCode = this@Company.secondaryColorCode
                        secondaryTextColorCode = this@Company.secondaryTextColorCode
                        warningColorCode = this@Company.warningColorCode
                    },
                    SocialMediaInformationApiDTO().apply {
                        twitterAccount = this@Company.twitterAccount
                        facebookAccount = this@Company.facebookAccount
                        googlePlusAccount = this@Company.googlePlusAccount
                    },
                    supportedCommunications,
                    userAttributes ?: BaseComposedAttribute(),
                    attributes ?: BaseComposedAttribute(),
                    connected,
                    mainContact?.fId,
                    preferredContact?.fId,
                    hasLogo,
                    null,
                    null,
                    teamId,
                    note
            ).apply {
                this.id = this@Company.fId
                this.deleted = this@Company.deleted
                this.modified = this@Company.modified?.toDateTime()
                this.documentCounter = this@Company.documentCounter
                // Null enum values are sent with defaults, so a company with no stored contact
                // type goes out as COMPANY with status CUSTOM.
                this.contactType = this@Company.contactType ?: ContactType.COMPANY
                this.contactStatus = this@Company.contactStatus ?: ContactStatus.CUSTOM
                this.fromUserDb = this@Company.fromUserDb
                this.connectedToOtherUser = this@Company.connectedToOtherUser
                this.connectedToUserId = this@Company.connectedToUserId
                this.connectedToType = this@Company.connectedToType
                this.teamMemberRole = this@Company.teamMemberRole
                this.version = this@Company.version
            }

    /**
     * Both checks read boolean flags from the dynamic attributes: the first from userAttributes
     * and the second from the company attributes.
     */
    fun isConnectedAsSponsored() = userAttributes!!.getAsBoolean(CompanyAttributes.CONNECTED_AS_SPONSORED_COMPANY)
    fun isConnectedAsCustomer() = attributes!!.getAsBoolean(CompanyAttributes.ENTERPRISE_CUSTOMER)

    /**
     * Realm's isValid turns false once the managed object is removed or its realm is closed, and
     * deleted is the separate soft-delete flag.
     */
    fun valid() = isValid() && !deleted

    //-- SearchSuggestion
    override val title: String
        get() = companyName
    /**
     * Always reports COMPANY, with companyName as the suggestion title.
     */
    override val searchType: SearchSuggestionType
        get() = SearchSuggestionType.COMPANY

    /**
     * Keys are DTO property paths, with nested branding and social media fields flattened onto
     * columns of this entity, and the two contact ids are resolved through the fId of the linked
     * Contact objects.
     */
    companion object {
        /**
         * Maps attribute paths of the API DTO to the fields of this entity.
         */
        val ATTRIBUTE_MAPPING: Map<String, String> = mapOf(
            "id" to "fId",
            "mainContactId" to "mainContact.fId",
            "userPreferredContactId" to "preferredContact.fId",
            "brandingColors.logoBackgroundColorCode" to "logoBackgroundColorCode",
            "brandingColors.logoTextColorCode" to "logoTextColorCode",
            "brandingColors.primaryColorCode" to "primaryColorCode",
            "brandingColors.primaryTextColorCode" to "primaryTextColorCode",
            "brandingColors.secondaryColorCode" to "secondaryColorCode",
            "brandingColors.secondaryTextColorCode" to "secondaryTextColorCode",
            "brandingColors.interactionColorCode" to "interactionColorCode",
            "brandingColors.warningColorCode" to "warningColorCode",
            "socialMediaInformation.twitterAccount" to "twitterAccount",
            "socialMediaInformation.facebookAccount" to "facebookAccount"
        )
    }

}
