package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference preserves FetchCompanyDocumentsUseCase as a runtime type token.
 */
class FetchCompanyDocumentsUseCaseToken : TypeReference<FetchCompanyDocumentsUseCase>()
