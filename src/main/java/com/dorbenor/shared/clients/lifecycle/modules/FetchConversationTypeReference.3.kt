package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchConversationUseCase] for Kodein lookups.
 */
class FetchConversationTypeReference: TypeReference<FetchConversationUseCase>()
