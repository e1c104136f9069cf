/*
 * Bundles a company, its main contact, its connection setting and an action description into one
 * kotlinx-serializable response, where only the invitation information may be null.
 */
package io.dorbenor.shared.domain.dtos.action

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import kotlinx.serialization.Serializable

@Serializable
data class ExternalActionResponse(
    val company : CompanyApiDTO,
    val mainContact : ContactApiDTO,
    val companyConnectionSetting: CompanyConnectionSettingDTO,
    val actionDescription: ActionDescriptionDTO,
    val invitationInformation: ActionInvitationInformationDTO?
)
