/*
 * Creates a new MarkConversationReadUseCase from AppInstance.conversationStorageService on each
 * call. Its NoArgBindingDI parameter gives it the creator shape that Kodein binding lambdas take.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object MarkConversationReadUseCaseFactory: (NoArgBindingDI<*>) -> MarkConversationReadUseCase {

    override fun invoke(p1: NoArgBindingDI<*>): MarkConversationReadUseCase {
        return MarkConversationReadUseCase(
            AppInstance.conversationStorageService
        )
    }
}
