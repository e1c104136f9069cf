/*
 * Subclasses TypeReference with FetchAllTeamMembersUseCase so that its complete generic type is
 * recoverable through superType at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import org.kodein.type.TypeReference

public class FetchAllTeamMembersUseCaseTypeReference : TypeReference<FetchAllTeamMembersUseCase>()
