package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing preserves FetchDocumentUseCase as a runtime-readable type argument for Kodein.
 */
internal class FetchDocumentUseCaseTypeRef : TypeReference<FetchDocumentUseCase>()
