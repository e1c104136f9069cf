package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * Queryable fields of a company, as the client's company store maps them.
 */
@Serializable
enum class CompanyField(override val serverPath: String) : EntityField {
    MAIN_CONTACT_ID("mainContactId"),
    USER_PREFERRED_CONTACT_ID("userPreferredContactId"),
    BRANDING_COLORS("brandingColors"),
    SOCIAL_MEDIA_INFORMATION("socialMediaInformation"),
    SUPPORTED_COMMUNICATIONS("supportedCommunications"),
    TEAM_MEMBER_ROLE("teamMemberRole");
}
