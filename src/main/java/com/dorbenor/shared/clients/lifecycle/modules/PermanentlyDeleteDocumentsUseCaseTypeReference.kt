/*
 * Captures PermanentlyDeleteDocumentsUseCase as a generic supertype for Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase

import org.kodein.type.TypeReference

/**
 * DocumentsViewModelFactory reads superType from a fresh instance.
 */
class PermanentlyDeleteDocumentsUseCaseTypeReference : TypeReference<PermanentlyDeleteDocumentsUseCase>()
