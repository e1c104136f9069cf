/*
 * Keeps FetchRecentCompaniesUseCase available to Kodein at runtime through the generic argument of
 * a TypeReference subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase

import org.kodein.type.TypeReference

class FetchRecentCompaniesTypeReference : TypeReference<FetchRecentCompaniesUseCase>()
