package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps FetchConversationUseCase as a runtime type token for Kodein.
 */
class FetchConversationTypeReference : TypeReference<FetchConversationUseCase>()
