/*
 * Returns the signup company name: the account status's payedBy when it is neither null nor empty,
 * otherwise the SIGNUP_COMPANY branding setting's value, which can itself be null.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.BrandingSetting

class FetchSignupCompanyUseCase(
    private val accountRepository: AccountStatusRepository,
    private val settingService: SettingService
) {

    fun fetch(): String? {
        val accountStatus = accountRepository.fetch()
        return if (!accountStatus?.payedBy.isNullOrEmpty()) {
            accountStatus?.payedBy
        } else {
            val signupProvider = settingService.get(BrandingSetting.SIGNUP_COMPANY)
            signupProvider?.value
        }
    }
}
