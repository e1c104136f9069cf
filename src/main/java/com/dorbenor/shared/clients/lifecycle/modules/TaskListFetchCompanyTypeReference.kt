package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps FetchCompanyUseCase as its generic superclass argument, which superType reads at
 * runtime.
 */
class TaskListFetchCompanyTypeReference: TypeReference<FetchCompanyUseCase>()
