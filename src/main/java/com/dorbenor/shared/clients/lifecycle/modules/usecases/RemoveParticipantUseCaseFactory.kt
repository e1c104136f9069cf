package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import org.kodein.di.bindings.NoArgBindingDI

/**
 * This factory needs no collaborators, so it never uses the binding context.
 */
internal object RemoveParticipantUseCaseFactory : (NoArgBindingDI<*>) -> RemoveParticipantUseCase {
    override fun invoke(bindingDI: NoArgBindingDI<*>): RemoveParticipantUseCase =
        RemoveParticipantUseCase()
}
