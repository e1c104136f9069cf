package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [RestoreDeletedDocumentsUseCase] for Kodein lookups.
 */
class RestoreDeletedDocumentsTypeReference: TypeReference<RestoreDeletedDocumentsUseCase>()
