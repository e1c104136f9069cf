package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps DeleteDocumentUseCase readable at runtime through superType.
 */
public class DeleteDocumentUseCaseTypeReference : TypeReference<DeleteDocumentUseCase>()
