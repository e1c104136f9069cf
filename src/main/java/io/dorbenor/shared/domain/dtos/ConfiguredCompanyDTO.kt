/*
 * Extends the company API DTO with a required connection setting, so a company is serialized
 * together with how it connects. The private constructor sets only that setting. The public
 * secondary constructor delegates to it and then assigns the inherited fields, leaving any not
 * passed at the base class's values. Equality and hashing combine the base class's checks with the
 * connection setting.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
open class ConfiguredCompanyDTO private constructor(
    var companyConnectionSetting: CompanyConnectionSettingDTO,
) : CompanyApiDTO() {
    override fun toString(): String {
        // The name comes from this class, not the runtime type, so a subclass also prints as
        // ConfiguredCompanyDTO. brandingColors, size and businessType are set by the constructor
        // but are not printed here.
        return ObjectStringBuilder(ConfiguredCompanyDTO::class.simpleName!!)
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
            .add(::companyConnectionSetting)
            .toString()
    }

    /**
     * Only companyName and companyConnectionSetting are required. Each call that omits
     * supportedCommunications gets its own new mutable set, and each omitted attribute bag is a
     * new BaseComposedAttribute.
     */
    constructor(
        companyName: String,
        companyConnectionSetting: CompanyConnectionSettingDTO,
        brandingColors: BrandingColorsApiDTO? = null,
        socialMediaInformation: SocialMediaInformationApiDTO? = null,
        supportedCommunications: Set<CommunicationCapability> = mutableSetOf(),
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
    ) : this(companyConnectionSetting) {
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact Java classes means a subclass instance never equals a plain
        // ConfiguredCompanyDTO, even with identical fields.
        if (other == null || this::class.java != other::class.java) return false
        if (!super.equals(other)) return false

        other as ConfiguredCompanyDTO

        if (companyConnectionSetting != other.companyConnectionSetting) return false

        return true
    }

    override fun hashCode(): Int {
        // Adds the setting's hash to the base hash, matching the two checks that equals makes.
        return super.hashCode() + companyConnectionSetting.hashCode()
    }
}
