@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase

import org.kodein.type.TypeReference

/**
 * Gives BoxListViewModelFactory a full type token for FetchAllDorbenorBoxUseCase.
 */
class FetchAllDorbenorBoxUseCaseTypeReference : TypeReference<FetchAllDorbenorBoxUseCase>()
