/*
 * Subclasses Kodein's TypeReference so the SetConversationTitleUseCase type argument stays
 * readable at runtime for container lookups by type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import org.kodein.type.TypeReference

class CommunicationInfoSetConversationTitleUseCaseTypeRef :
    TypeReference<SetConversationTitleUseCase>() {}
