@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import org.kodein.type.TypeReference

// Captures the generic type of RemoveParticipantUseCase for Kodein's type tokens.
class RemoveParticipantUseCaseTypeReference : TypeReference<RemoveParticipantUseCase>()
