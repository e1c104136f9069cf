/*
 * Creates SetConversationTitleUseCase, ignoring the DI argument and reading
 * AppInstance.conversationStorageService at call time, so that field must be initialized before
 * the first lookup.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object SetConversationTitleUseCaseFactory : (NoArgBindingDI<Any>) -> SetConversationTitleUseCase {
    override fun invoke(it: NoArgBindingDI<Any>) = SetConversationTitleUseCase(
        storageService = AppInstance.conversationStorageService,
)
}
