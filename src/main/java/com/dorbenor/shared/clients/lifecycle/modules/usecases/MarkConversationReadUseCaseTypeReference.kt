package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps MarkConversationReadUseCase as a generic type that survives erasure, for type
 * lookup.
 */
class MarkConversationReadUseCaseTypeReference: TypeReference<MarkConversationReadUseCase>()
