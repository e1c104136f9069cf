@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.DeleteDorbenorBoxUseCase

import org.kodein.type.TypeReference

/**
 * Captures DeleteDorbenorBoxUseCase as a generic supertype for building Kodein type tokens.
 */
class DeleteDorbenorBoxUseCaseTypeReference : TypeReference<DeleteDorbenorBoxUseCase>()
