package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps AddSharedSpaceUseCase available at runtime as a type token.
 */
class AddSharedSpaceUseCaseToken : TypeReference<AddSharedSpaceUseCase>()
