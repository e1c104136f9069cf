/*
 * Subclasses Kodein's TypeReference so its superType carries FetchCompanyUseCase, the key
 * ActionResultSummaryViewModelProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase

import org.kodein.type.TypeReference

class ActionResultSummaryFetchCompanyTypeReference: TypeReference<FetchCompanyUseCase>()
