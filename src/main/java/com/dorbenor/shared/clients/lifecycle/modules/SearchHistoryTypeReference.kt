@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [SearchHistoryUseCase] for Kodein lookups.
 */
class SearchHistoryTypeReference: TypeReference<SearchHistoryUseCase>()
