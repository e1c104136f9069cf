package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.GetInvitationTextUseCase
import org.kodein.type.TypeReference

/**
 * The subclass keeps the type argument in superType for typeToken to read.
 */
class `GetInvitationTextUseCaseToken` : TypeReference<GetInvitationTextUseCase>()
