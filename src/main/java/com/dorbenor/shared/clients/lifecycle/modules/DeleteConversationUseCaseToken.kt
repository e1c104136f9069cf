/*
 * Kodein TypeReference fixed to DeleteConversationUseCase; subclassing captures the type argument
 * so it stays available at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import org.kodein.type.TypeReference

class DeleteConversationUseCaseToken : TypeReference<DeleteConversationUseCase>()
