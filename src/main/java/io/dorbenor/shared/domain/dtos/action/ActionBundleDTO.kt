/*
 * Serializable bundle pairing a required action description with optional company, connection
 * setting and invitation data.
 */
package io.dorbenor.shared.domain.dtos.action

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import kotlinx.serialization.Serializable

@Serializable
data class ActionBundleDTO(
    val actionDescription: ActionDescriptionDTO,
    val company: CompanyApiDTO? = null,
    val companyConnectionSetting: CompanyConnectionSettingDTO? = null,
    val invitationInformation: ActionInvitationInformationDTO? = null,
)
