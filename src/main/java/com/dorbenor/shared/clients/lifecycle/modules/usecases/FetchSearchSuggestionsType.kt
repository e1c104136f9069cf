package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the use case's type available at runtime for Kodein.
 */
class FetchSearchSuggestionsType : TypeReference<FetchSearchSuggestionsUseCase>()
