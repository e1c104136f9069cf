package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the generic argument at runtime, despite erasure, for type lookups.
 */
class FetchConversationTypeReference: TypeReference<FetchConversationUseCase>()
