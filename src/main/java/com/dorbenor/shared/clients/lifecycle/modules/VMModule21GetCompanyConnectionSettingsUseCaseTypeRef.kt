/*
 * Subclasses Kodein's TypeReference so the GetCompanyConnectionSettingsUseCase type argument stays
 * readable at runtime for container lookups by type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
import org.kodein.type.TypeReference

class VMModule21GetCompanyConnectionSettingsUseCaseTypeRef :
    TypeReference<GetCompanyConnectionSettingsUseCase>() {}
