package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps FetchParticipantEmailUseCase as its generic superclass argument, which superType
 * reads at runtime.
 */
class Provider2FetchParticipantEmailTypeReference: TypeReference<FetchParticipantEmailUseCase>()
