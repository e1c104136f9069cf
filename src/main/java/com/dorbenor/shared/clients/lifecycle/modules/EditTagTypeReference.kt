package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.EditTagUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps EditTagUseCase as a runtime type token for Kodein.
 */
class EditTagTypeReference : TypeReference<EditTagUseCase>()
