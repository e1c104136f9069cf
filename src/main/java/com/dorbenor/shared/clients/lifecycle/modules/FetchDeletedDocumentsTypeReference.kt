package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchDeletedDocumentsUseCase] for Kodein lookups.
 */
class FetchDeletedDocumentsTypeReference: TypeReference<FetchDeletedDocumentsUseCase>()
