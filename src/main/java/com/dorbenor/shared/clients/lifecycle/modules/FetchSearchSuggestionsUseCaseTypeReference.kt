package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase

import org.kodein.type.TypeReference

/**
 * Captures FetchSearchSuggestionsUseCase as a generic supertype so Kodein can look it up.
 */
class FetchSearchSuggestionsUseCaseTypeReference : TypeReference<FetchSearchSuggestionsUseCase>()
