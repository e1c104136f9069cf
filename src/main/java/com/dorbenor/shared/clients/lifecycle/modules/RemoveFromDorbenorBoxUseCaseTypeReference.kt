package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveFromDorbenorBoxUseCase

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps RemoveFromDorbenorBoxUseCase readable at runtime via superType.
 */
class RemoveFromDorbenorBoxUseCaseTypeReference : TypeReference<RemoveFromDorbenorBoxUseCase>()
