package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchSearchSuggestionsUseCase] for Kodein lookups.
 */
class FetchSearchSuggestionsTypeReference: TypeReference<FetchSearchSuggestionsUseCase>()
