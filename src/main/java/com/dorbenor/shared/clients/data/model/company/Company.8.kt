package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.dtos.BrandingColorsApiDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.SocialMediaInformationApiDTO
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm-persisted local copy of a company, converted to and from `CompanyApiDTO`. Realm requires
 * the no-argument constructor.
 */
open class Company() : RealmObject, DTOEntity<CompanyApiDTO>, WithDynamicAttributes, SearchSuggestion {
    @PrimaryKey
    override var fId: String = ""

    override var deleted: Boolean = false

    override var syncStatusValue: String? = SyncStatus.UNCHANGED.value

    override var modified: RealmInstant? = null

    var companyName: String = ""

    var connected: Boolean = false

    var documentCounter: Int = 0

    var suggestForSharing: Boolean = true

    var hasLogo: Boolean = false

    var contactType: ContactType? by EnumDelegate<ContactType?>(::contactTypeValue)

    var contactStatus: ContactStatus? by EnumDelegate<ContactStatus?>(::contactStatusValue)

    /**
     * Builds an unmanaged instance that is not deleted and uses default values for all other
     * fields.
     */
    constructor(fId: String, name: String, documentCounter: Int = 0) : this() {
        this.fId = fId
        this.companyName = name
        this.deleted = false
        this.documentCounter = documentCounter
    }

    override fun copyFrom(dto: CompanyApiDTO, isNew: Boolean) {
        // The primary key is written only for new objects, because Realm does not allow changing
        // the primary key of an existing managed object.
        if (isNew) this.fId = dto.id
        this.deleted = dto.deleted
        this.modified = dto.modified?.toRealmInstant()
        // The data comes straight from the server, so the local copy counts as in sync.
        this.syncStatusValue = SyncStatus.UNCHANGED.value
        this.companyName = dto.companyName
        this.connected = dto.connected
        this.documentCounter = dto.documentCounter
        // A null `hasLogo` from the server is stored as false.
        this.hasLogo = dto.hasLogo == true
        this.note = dto.note
        this.teamId = dto.teamId
        this.contactType = dto.contactType
        this.contactStatus = dto.contactStatus
        // If the DTO has no branding colors, the locally stored colors are kept rather than
        // cleared. The same applies to social media below.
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
        this.userAttributes = dto.userAttributes
        this.attributes = dto.attributes
        this.teamMemberRole = dto.teamMemberRole
        this.version = dto.version
    }

    /**
     * Branding and social media objects are always sent, even when every field in them is null.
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
                // These fields are not constructor parameters, so they are assigned after
                // construction.
                this.id = this@Company.fId
                this.deleted = this@Company.deleted
                this.modified = this@Company.modified?.toDateTime()
                this.documentCounter = this@Company.documentCounter
                // A null type or status falls back to the same values the backing string columns
                // start with.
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
     * Requires `userAttributes` to be set first, otherwise this throws a NullPointerException.
     */
    fun isConnectedAsSponsored() = userAttributes!!.getAsBoolean(CompanyAttributes.CONNECTED_AS_SPONSORED_COMPANY)
    fun isConnectedAsCustomer() = attributes!!.getAsBoolean(CompanyAttributes.ENTERPRISE_CUSTOMER)

    /**
     * `isValid()` is false once the object is deleted from Realm or its Realm is closed.
     * Soft-deleted companies count as invalid too.
     */
    fun valid() = isValid() && !deleted

    //-- SearchSuggestion
    override val title: String
        get() = companyName
    override val searchType: SearchSuggestionType
        get() = SearchSuggestionType.COMPANY

    /**
     * Ignored fields are not persisted by Realm, so they live only on this in-memory instance.
     */
    @Ignore
    override var keyOfCurrentSchema: String? = null

    var facebookAccount: String? = null
    var googlePlusAccount: String? = null
    var interactionColorCode: String? = null
    var logoBackgroundColorCode: String? = null
    var logoTextColorCode: String? = null
    var note: String? = null
    var primaryColorCode: String? = null
    var primaryTextColorCode: String? = null
    var secondaryColorCode: String? = null
    var secondaryTextColorCode: String? = null
    var twitterAccount: String? = null
    var warningColorCode: String? = null

    var version: Long = 0L

    var fromUserDb: Boolean = false
    var connectedToOtherUser: Boolean = false
    var connectedToUserId: String? = null

    var connectedToType: ParticipantType by EnumDelegate<ParticipantType>(
            this::connectedToTypeValue, ParticipantType.ME
    )

    var teamId: String? = null

    var teamMemberRole: TeamMemberRole? by EnumDelegate<TeamMemberRole?>(this::teamMemberRoleValue)

    //-- relations
    var mainContact: Contact? = null
    var preferredContact: Contact? = null
    val contacts: RealmList<Contact> = realmListOf<Contact>()

    val userEntityAttributes: RealmList<EntityAttribute> = realmListOf<EntityAttribute>()

    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = companyEntityAttributes
        set(value) {
            // Appends to the stored list without clearing it first, so assigning twice keeps the
            // earlier entries as well, including duplicates.
            companyEntityAttributes.addAll(value)
        }

    override val dynamicAttributes: ComposedAttribute
        get() = attributes!!

    val companyEntityAttributes: RealmList<EntityAttribute> = realmListOf<EntityAttribute>()

    // Created with default values on first access when nothing has been set
    @Ignore
    var attributes: BaseComposedAttribute? = null
        get() {
            // Lazily creates an empty attribute set, so this getter never returns null and the
            // `!!` in `dynamicAttributes` cannot throw.
            if (field == null) {
                field = BaseComposedAttribute()
            }
            return field!!
        }

    /**
     * Unlike `attributes`, this has no lazy default. It is null on any instance loaded from Realm
     * until `copyFrom` or a caller sets it again.
     */
    @Ignore
    var userAttributes: BaseComposedAttribute? = null

    var supportedCommunications: Set<CommunicationCapability> by
    EnumDelegageSet<CommunicationCapability>(this::supportedCommunicationsValue)

    /**
     * Realm stores these plain string columns, and the enum-typed delegates above read and write
     * through them.
     */
    var contactTypeValue: String? = ContactType.COMPANY.value
    var contactStatusValue: String? = ContactStatus.CUSTOM.value
    var connectedToTypeValue: String? = ParticipantType.ME.value
    var teamMemberRoleValue: String? = TeamMemberRole.MEMBER.value
    var supportedCommunicationsValue: String? = ""

    companion object {
        /**
         * Pairs each stored string column name with the name of the typed property that wraps it.
         */
        val ATTRIBUTE_MAPPING: Map<String, String> = mapOf(
                "contactTypeValue" to "contactType",
                "contactStatusValue" to "contactStatus",
                "connectedToTypeValue" to "connectedToType",
                "teamMemberRoleValue" to "teamMemberRole",
                "supportedCommunicationsValue" to "supportedCommunications"
        )
    }
}
