package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps FetchRemoteCompanyConnectionSettingUseCase as a type argument readable at
 * runtime.
 */
private class VmModuleThreeFetchRemoteCompanyConnectionSettingTypeRef : TypeReference<FetchRemoteCompanyConnectionSettingUseCase>()
