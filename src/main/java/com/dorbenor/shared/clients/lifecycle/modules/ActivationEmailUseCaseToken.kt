package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import org.kodein.type.TypeReference

/**
 * The generic supertype records ActivationEmailUseCase for runtime type lookup.
 */
class ActivationEmailUseCaseToken : TypeReference<ActivationEmailUseCase>()
