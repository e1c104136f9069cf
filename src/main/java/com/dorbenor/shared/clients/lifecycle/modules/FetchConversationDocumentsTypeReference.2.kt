package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [FetchConversationDocumentsUseCase] for Kodein lookups.
 */
class FetchConversationDocumentsTypeReference: TypeReference<FetchConversationDocumentsUseCase>()
