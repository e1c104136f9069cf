package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [DocumentSearchUseCase] for Kodein lookups.
 */
class DocumentSearchTypeReference: TypeReference<DocumentSearchUseCase>()
