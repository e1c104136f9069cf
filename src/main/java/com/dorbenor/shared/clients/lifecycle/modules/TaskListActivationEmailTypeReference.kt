package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps ActivationEmailUseCase as its generic superclass argument, which superType reads
 * at runtime.
 */
class TaskListActivationEmailTypeReference: TypeReference<ActivationEmailUseCase>()
