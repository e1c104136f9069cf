/*
 * Subclasses TypeReference to keep FetchRemoteCompanyConnectionSettingUseCase as a runtime generic
 * type; the file-level suppressions let the subclass compile despite Kotlin visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import org.kodein.type.TypeReference

private class VmModuleThreeFetchRemoteCompanyConnectionSettingTypeRef : TypeReference<FetchRemoteCompanyConnectionSettingUseCase>()
