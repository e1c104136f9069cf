/*
 * Captures FetchSearchSuggestionsUseCase as a reified Kodein TypeReference through subclassing,
 * with compiler visibility checks suppressed file-wide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.type.TypeReference

class FetchSearchSuggestionsType : TypeReference<FetchSearchSuggestionsUseCase>()
