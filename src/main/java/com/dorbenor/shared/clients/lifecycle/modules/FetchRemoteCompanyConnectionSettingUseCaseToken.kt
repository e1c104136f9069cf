/*
 * A TypeReference whose argument is FetchRemoteCompanyConnectionSettingUseCase; the subclass keeps
 * that generic type readable at runtime instead of losing it to erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import org.kodein.type.TypeReference

class FetchRemoteCompanyConnectionSettingUseCaseToken : TypeReference<FetchRemoteCompanyConnectionSettingUseCase>()
