package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.CreateMaintenanceConversationUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps CreateMaintenanceConversationUseCase available at runtime as a
 * type token.
 */
class CreateMaintenanceConversationUseCaseToken : TypeReference<CreateMaintenanceConversationUseCase>()
