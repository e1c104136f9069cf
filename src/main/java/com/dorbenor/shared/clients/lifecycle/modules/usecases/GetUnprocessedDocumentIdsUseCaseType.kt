package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps GetUnprocessedDocumentIdsUseCase readable through superType despite erasure.
 */
internal class GetUnprocessedDocumentIdsUseCaseType : TypeReference<GetUnprocessedDocumentIdsUseCase>()
