package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase

import org.kodein.type.TypeReference

/**
 * Gives BoxListViewModelFactory a full type token for FetchAllDorbenorBoxUseCase.
 */
class FetchAllDorbenorBoxUseCaseTypeReference : TypeReference<FetchAllDorbenorBoxUseCase>()
