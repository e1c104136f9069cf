/*
 * Binds TypeReference's generic parameter to FetchTeamCompanyUseCase so the container can key a
 * binding on that exact type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase

import org.kodein.type.TypeReference

class FetchTeamCompanyTypeReference : TypeReference<FetchTeamCompanyUseCase>()
