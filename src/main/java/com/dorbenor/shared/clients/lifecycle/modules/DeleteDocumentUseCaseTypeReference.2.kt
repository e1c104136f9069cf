package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase

import org.kodein.type.TypeReference

/**
 * Subclass exists only so superType carries DeleteDocumentUseCase at runtime.
 */
class DeleteDocumentUseCaseTypeReference : TypeReference<DeleteDocumentUseCase>()
