package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps FetchDocumentsWithoutThumbnailUseCase readable through superType despite
 * erasure.
 */
internal class FetchDocumentsWithoutThumbnailUseCaseType : TypeReference<FetchDocumentsWithoutThumbnailUseCase>()
