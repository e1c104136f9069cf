/*
 * Captures FetchTagByIdUseCase as a generic supertype for Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase

import org.kodein.type.TypeReference

/**
 * Used by DocumentsViewModelFactory.
 */
class FetchTagByIdUseCaseTypeReference : TypeReference<FetchTagByIdUseCase>()
