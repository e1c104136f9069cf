package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import org.kodein.type.TypeReference

// Captures the generic type of RemoveParticipantUseCase for Kodein's type tokens.
class RemoveParticipantUseCaseTypeReference : TypeReference<RemoveParticipantUseCase>()
