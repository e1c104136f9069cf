package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps FetchOwnDocumentListUseCase as a runtime type token for Kodein.
 */
class FetchOwnDocumentListTypeReference : TypeReference<FetchOwnDocumentListUseCase>()
