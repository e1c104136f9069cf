/*
 * Captures FetchDeletedDocumentsUseCase as a generic supertype for Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase

import org.kodein.type.TypeReference

/**
 * DocumentsViewModelFactory reads superType from a fresh instance.
 */
class FetchDeletedDocumentsUseCaseTypeReference : TypeReference<FetchDeletedDocumentsUseCase>()
