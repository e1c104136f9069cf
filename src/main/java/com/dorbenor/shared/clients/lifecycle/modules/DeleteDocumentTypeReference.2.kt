package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase

import org.kodein.type.TypeReference

/**
 * Named subclass that fixes DeleteDocumentUseCase as the type argument Kodein captures.
 */
class DeleteDocumentTypeReference : TypeReference<DeleteDocumentUseCase>()
