package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import org.kodein.type.TypeReference

/**
 * Captures FetchCompanyUseCase in the generic superclass for token lookup.
 */
public class FetchCompanyUseCaseTypeReference : TypeReference<FetchCompanyUseCase>()
