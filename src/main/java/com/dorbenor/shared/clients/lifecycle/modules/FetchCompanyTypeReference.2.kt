package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchCompanyUseCase] for Kodein lookups.
 */
class FetchCompanyTypeReference: TypeReference<FetchCompanyUseCase>()
