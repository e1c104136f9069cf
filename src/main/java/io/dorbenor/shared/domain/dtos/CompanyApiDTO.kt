/*
 * Holds a company contact as a serializable data object built on ContactinyApiDTO, always typed as
 * COMPANY with status CUSTOM. Both constructors go through the no-argument one, so the supertype
 * values are set before any field is assigned. The connection and customer flags are not stored:
 * they are read on each access from the two composed attribute sets. Equality, hashing and the
 * string form each use their own subset of fields.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.dorbenor.shared.domain.teams.TeamMembershipStatus
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
open class CompanyApiDTO : ContactinyApiDTO {
    /**
     * Delegates to the no-argument constructor and then copies each argument into its property.
     * teamMemberRole and teamMembershipStatus are not parameters, so they stay null here.
     */
    constructor(
        companyName: String,
        brandingColors: BrandingColorsApiDTO? = null,
        socialMediaInformation: SocialMediaInformationApiDTO? = null,
        supportedCommunications: Set<CommunicationCapability> = linkedSetOf(),
        userAttributes: BaseComposedAttribute = BaseComposedAttribute(),
        attributes: BaseComposedAttribute = BaseComposedAttribute(),
        connected: Boolean = false,
        mainContactId: String? = null,
        userPreferredContactId: String? = null,
        hasLogo: Boolean? = null,
        size: String? = null,
        businessType: String? = null,
        teamId: String? = null,
        note: String? = null
    ) : this() {
        this.companyName = companyName
        this.brandingColors = brandingColors
        this.socialMediaInformation = socialMediaInformation
        this.supportedCommunications = supportedCommunications
        this.userAttributes = userAttributes
        this.attributes = attributes
        this.connected = connected
        this.mainContactId = mainContactId
        this.userPreferredContactId = userPreferredContactId
        this.hasLogo = hasLogo
        this.size = size
        this.businessType = businessType
        this.teamId = teamId
        this.note = note
    }


    /**
     * Leaves every property at its default, with companyName still unassigned. Reading companyName
     * before it is set throws UninitializedPropertyAccessException, and hashCode and toString both
     * read it.
     */
    @Suppress("RedundantVisibilityModifier")
    public constructor() : super(ContactType.COMPANY, ContactStatus.CUSTOM)

    override lateinit var companyName: String
    var brandingColors: BrandingColorsApiDTO? = null
    var socialMediaInformation: SocialMediaInformationApiDTO? = null

    var supportedCommunications: Set<CommunicationCapability> = linkedSetOf()

    /**
     * Holds the flags that the connectedWithConversation, connectedBySponsor and
     * connectedAsCustomer getters read.
     */
    @Serializable(with = ComposedAttributeSerializer::class)
    var userAttributes: BaseComposedAttribute = BaseComposedAttribute()

    @Serializable(with = ComposedAttributeSerializer::class)
    var attributes: BaseComposedAttribute = BaseComposedAttribute()
    var connected: Boolean = false
    var mainContactId: String? = null
    var userPreferredContactId: String? = null
    var hasLogo: Boolean? = null
    var size: String? = null
    var businessType: String? = null
    var teamId: String? = null
    var teamMemberRole: TeamMemberRole? = null
    var teamMembershipStatus: TeamMembershipStatus? = null
    var note: String? = null

    /**
     * These getters have no backing field, so kotlinx.serialization does not write them. Each call
     * recomputes the value from userAttributes.
     */
    val connectedWithConversation: Boolean
        get() = userAttributes.getAsBoolean(CompanyAttributes.CONNECTED_CONVERSATION)

    val connectedBySponsor: Boolean
        get() = userAttributes.getAsBoolean(CompanyAttributes.CONNECTED_AS_SPONSORED_COMPANY)

    val connectedAsCustomer: Boolean
        get() = userAttributes.getAsBoolean(CompanyAttributes.CONNECTED_CUSTOMER)

    /**
     * Unlike the three connection flags, this one reads the company-level attributes rather than
     * userAttributes.
     */
    val enterpriseCustomer: Boolean
        get() = attributes.getAsBoolean(CompanyAttributes.ENTERPRISE_CUSTOMER)

    /**
     * The exact class must match, so an instance of a subclass never equals a plain CompanyApiDTO.
     * Fields not listed here, such as attributes, userAttributes, connected, size and
     * brandingColors, do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null -> false
            this::class != other::class -> false
            !super.equals(other) -> false
            else -> other is CompanyApiDTO &&
                    this.fromUserDb == other.fromUserDb &&
                    this.documentCounter == other.documentCounter &&
                    this.companyName == other.companyName &&
                    this.mainContactId == other.mainContactId &&
                    this.userPreferredContactId == other.userPreferredContactId &&
                    this.hasLogo == other.hasLogo &&
                    this.socialMediaInformation == other.socialMediaInformation &&
                    this.note == other.note &&
                    this.teamId == other.teamId &&
                    this.supportedCommunications == other.supportedCommunications
        }
    }

    /**
     * Sums the parts with Int addition, which wraps on overflow. Null strings become "", which
     * hashes to 0, and a null hasLogo adds 0, so a missing value and an empty string hash the
     * same.
     */
    override fun hashCode() = super.hashCode() +
            documentCounter +
            companyName.hashCode() +
            (mainContactId ?: "").hashCode() +
            (userPreferredContactId ?: "").hashCode() +
            (hasLogo?.hashCode() ?: 0) +
            (socialMediaInformation ?: "").hashCode() +
            (note ?: "").hashCode() +
            contactType.hashCode() +
            supportedCommunications.hashCode() +
            fromUserDb.hashCode()

    /**
     * Uses property references, so each entry takes its name from the property. The output
     * includes the inherited id but leaves out fields such as brandingColors, size and the team
     * role.
     */
    override fun toString() = ObjectStringBuilder(CompanyApiDTO::class.simpleName!!)
        .add(::id)
        .add(::mainContactId)
        .add(::companyName)
        .add(::userPreferredContactId)
        .add(::hasLogo)
        .add(::connected)
        .add(::socialMediaInformation)
        .add(::note)
        .add(::supportedCommunications)
        .add(::userAttributes)
        .add(::attributes)
        .add(::teamId).toString()
}
