package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [PermanentlyDeleteDocumentsUseCase] for Kodein lookups.
 */
class PermanentlyDeleteDocumentsTypeReference: TypeReference<PermanentlyDeleteDocumentsUseCase>()
