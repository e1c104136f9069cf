package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [MarkConversationReadUseCase] for Kodein lookups.
 */
class MarkConversationReadTypeReference: TypeReference<MarkConversationReadUseCase>()
