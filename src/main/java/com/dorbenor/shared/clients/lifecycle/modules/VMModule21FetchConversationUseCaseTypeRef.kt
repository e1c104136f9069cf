package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.type.TypeReference

/**
 * Type token for FetchConversationUseCase. The subclass preserves the type argument at runtime.
 */
class VMModule21FetchConversationUseCaseTypeRef :
    TypeReference<FetchConversationUseCase>() {}
