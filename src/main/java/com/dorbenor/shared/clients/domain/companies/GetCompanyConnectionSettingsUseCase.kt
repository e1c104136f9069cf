/*
 * Holds a connection-settings repository; the class declares no methods and no body.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository

class GetCompanyConnectionSettingsUseCase(
    private val companyConnectionSettingRepository: CompanyConnectionSettingRepository,
)
