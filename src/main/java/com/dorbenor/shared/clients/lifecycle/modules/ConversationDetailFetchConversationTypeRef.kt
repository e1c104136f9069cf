package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps FetchConversationUseCase as a type argument readable at runtime.
 */
private class ConversationDetailFetchConversationTypeRef : TypeReference<FetchConversationUseCase>()
