@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveFromDorbenorBoxUseCase

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps RemoveFromDorbenorBoxUseCase readable at runtime via superType.
 */
class RemoveFromDorbenorBoxUseCaseTypeReference : TypeReference<RemoveFromDorbenorBoxUseCase>()
