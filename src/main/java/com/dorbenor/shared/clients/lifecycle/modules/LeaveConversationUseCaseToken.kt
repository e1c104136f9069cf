/*
 * A TypeReference fixed to LeaveConversationUseCase; the concrete subclass keeps its generic
 * argument available at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import org.kodein.type.TypeReference

class LeaveConversationUseCaseToken : TypeReference<LeaveConversationUseCase>()
