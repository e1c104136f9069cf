/*
 * Subclasses TypeReference with CreateMaintenanceConversationUseCase as its fixed argument, which
 * keeps that generic type readable at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.CreateMaintenanceConversationUseCase
import org.kodein.type.TypeReference

class CreateMaintenanceConversationUseCaseToken : TypeReference<CreateMaintenanceConversationUseCase>()
