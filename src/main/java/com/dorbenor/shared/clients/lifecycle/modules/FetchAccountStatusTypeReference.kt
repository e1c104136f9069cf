/*
 * Fixes TypeReference to FetchAccountStatusUseCase so the DI container can identify that use case
 * by its captured type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase

import org.kodein.type.TypeReference

class FetchAccountStatusTypeReference : TypeReference<FetchAccountStatusUseCase>()
