package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase

import org.kodein.type.TypeReference

/**
 * Lets DocumentsViewModelFactory build a Kodein type token for FetchCompanyUseCase.
 */
class FetchCompanyUseCaseTypeReference : TypeReference<FetchCompanyUseCase>()
