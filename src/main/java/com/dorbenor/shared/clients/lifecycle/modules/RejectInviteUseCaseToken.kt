package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference preserves RejectInviteUseCase as a runtime type token.
 */
class RejectInviteUseCaseToken : TypeReference<RejectInviteUseCase>()
