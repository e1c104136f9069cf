/*
 * Captures FetchAllDocumentsUseCase as a generic supertype, for building Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase

import org.kodein.type.TypeReference

/**
 * DocumentsViewModelFactory reads this class's superType.
 */
class FetchAllDocumentsUseCaseTypeReference : TypeReference<FetchAllDocumentsUseCase>()
