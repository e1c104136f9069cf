package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.AddVoiceMessageUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps AddVoiceMessageUseCase as a type argument readable at runtime.
 */
private class ConversationDetailAddVoiceMessageTypeRef : TypeReference<AddVoiceMessageUseCase>()
