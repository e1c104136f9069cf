/*
 * Builds a deep link into the main conversation of the signup company named in the branding
 * settings. It returns null when no company is set or when any lookup step fails.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.BrandingSetting

class FetchRedeemLinkUseCase(
    private val companyRepository: CompanyRepository,
    private val settingService: SettingService
) {

    fun fetch(): String? {
        val company = settingService.get(BrandingSetting.SIGNUP_COMPANY)?.value
        // Null and empty both return here, before the repository is queried.
        if (company.isNullOrEmpty())
            return null

        return try {
            // A missing company makes the non-null assertion throw, and a missing or non-String
            // conversation id makes the cast throw. Both end up in the catch below, so callers
            // only ever get a link or null.
            companyRepository.fetch(company)!!.let {
                val id = it.dynamicAttributes[CompanyAttributes.MAIN_CONVERSATION_ID] as String
                    DorbenorDeepLinkBuilder.create().conversations().forConversation(id)
                        .forAction(
                            "integrationspass"
                        )
                        .build().toString()
            }
        } catch (exception: Exception) {
            exception.log()
            null
        }
    }
}
