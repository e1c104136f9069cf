/*
 * Builds a ConfiguredCompanyDTO from a stored company and its connection setting, starting from a
 * signup company id. It returns null when the id is null, when no company is stored for it, or
 * when that company has no setting. Company fields are copied into the DTO unchanged, and the
 * setting is converted with toDTO.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO

/**
* use case for getting the configured company for a signup company ID
*/
class FetchConfiguredCompanyUseCase(private val companyRepository: CompanyRepository,
private val companySettingRepo: CompanyConnectionSettingRepository) {

    fun fetch(signupCompanyId: String?): ConfiguredCompanyDTO? {
        // A null id returns null without querying either repository.
        return signupCompanyId?.let { id ->
            getConfiguredCompanyDTO(id)
        }
    }

    private fun getConfiguredCompanyDTO(signupCompanyId: String): ConfiguredCompanyDTO? {
        val company = companyRepository.get(signupCompanyId) ?: return null
        // The setting is looked up by the loaded company's own id.
        val setting = companySettingRepo.fetchForCompany(company.id) ?: return null

        return ConfiguredCompanyDTO(
            companyName = company.companyName,
            companyConnectionSetting = setting.toDTO(),
            hasLogo = company.hasLogo,
            socialMediaInformation = company.socialMediaInformation,
            brandingColors = company.brandingColors,
            note = company.note,
            teamId = company.teamId,
            mainContactId = company.mainContactId
        ).apply {
            // These properties are assigned after construction because they are not constructor
            // parameters, so the DTO carries the record's id, version, timestamps and contact data
            // too.
            version = company.version
            id = company.id
            created = company.created
            modified = company.modified
            connectedToOtherUser = company.connectedToOtherUser
            connectedToType = company.connectedToType
            connectedToUserId = company.connectedToUserId
            contactType = company.contactType
            documentCounter = company.documentCounter
            fromUserDb = company.fromUserDb
            contactStatus = company.contactStatus
        }
    }
}
