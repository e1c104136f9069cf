/*
 * Captures FetchBoxRemovalHistoryUseCase as a generic supertype, so Kodein can build a full type
 * token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase

import org.kodein.type.TypeReference

class FetchBoxRemovalHistoryUseCaseTypeReference : TypeReference<FetchBoxRemovalHistoryUseCase>()
