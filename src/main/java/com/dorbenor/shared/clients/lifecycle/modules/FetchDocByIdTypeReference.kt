package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the generic argument at runtime, despite erasure, for type lookups.
 */
class FetchDocByIdTypeReference : TypeReference<FetchDocByIdUseCase>()
