package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import org.kodein.type.TypeReference

/**
 * The type argument FetchRemoteCompanyConnectionSettingUseCase is recoverable through this generic
 * supertype.
 */
class FetchRemoteCompanyConnectionSettingUseCaseToken : TypeReference<FetchRemoteCompanyConnectionSettingUseCase>()
