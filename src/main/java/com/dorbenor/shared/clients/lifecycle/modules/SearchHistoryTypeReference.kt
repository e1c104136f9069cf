package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [SearchHistoryUseCase] for Kodein lookups.
 */
class SearchHistoryTypeReference: TypeReference<SearchHistoryUseCase>()
