package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps MarkConversationUnReadUseCase as a type argument readable at runtime.
 */
private class VmModuleThreeMarkConversationUnReadTypeRef : TypeReference<MarkConversationUnReadUseCase>()
