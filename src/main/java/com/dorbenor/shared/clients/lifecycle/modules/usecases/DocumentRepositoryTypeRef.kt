package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import org.kodein.type.TypeReference

/**
 * Gives ShareDocumentsUseCaseFactory a runtime type token for resolving DocumentRepository.
 */
class DocumentRepositoryTypeRef: TypeReference<DocumentRepository>() {}
