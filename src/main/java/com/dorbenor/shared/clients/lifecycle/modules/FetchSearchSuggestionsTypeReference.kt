@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchSearchSuggestionsUseCase] for Kodein lookups.
 */
class FetchSearchSuggestionsTypeReference: TypeReference<FetchSearchSuggestionsUseCase>()
