/*
 * Represents a company in API form together with its main contact, serializable with
 * kotlinx.serialization. The primary constructor holds only the contact. The secondary constructor
 * fills the properties inherited from CompanyApiDTO after delegating. Equality and hashing combine
 * the parent's results with the contact.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.utils.ObjectStringBuilder

import java.util.LinkedHashSet

import kotlinx.serialization.Serializable

@Serializable
data class PublicCompanyApiDTO(
    var mainContact: ContactApiDTO
) : CompanyApiDTO() {
    /**
     * Only companyName and mainContact are required. Every other parameter has a default and is
     * assigned to the inherited property after the primary constructor runs.
     */
    constructor(
        companyName: String,
        mainContact: ContactApiDTO,
        brandingColors: BrandingColorsApiDTO? = null,
        socialMediaInformation: SocialMediaInformationApiDTO? = null,
        supportedCommunications: Set<CommunicationCapability> = LinkedHashSet(),
        userAttributes: BaseComposedAttribute = BaseComposedAttribute(),
        attributes: BaseComposedAttribute = BaseComposedAttribute(),
        connected: Boolean = false,
        mainContactId: String? = null,
        userPreferredContactId: String? = null,
        hasLogo: Boolean? = null,
        size: String? = null,
        businessType: String? = null,
        teamId: String? = null,
        note: String? = null,
    ) : this(mainContact) {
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
     * brandingColors, size and businessType are left out of the string form, although the
     * secondary constructor sets them.
     */
    override fun toString() = ObjectStringBuilder("PublicCompanyApiDTO")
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
        .add(::teamId)
        .add(::mainContact)
        .toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact runtime class, so an instance of a subclass never equals this one.
        return if (other == null || PublicCompanyApiDTO::class.java != other.javaClass) {
            false
        } else super.equals(other) && this.mainContact == (other as PublicCompanyApiDTO).mainContact
    }

    override fun hashCode(): Int {
        // Adds the parent's hash to the contact's hash, matching the two parts compared in equals.
        return super.hashCode() + mainContact.hashCode()
    }
}
