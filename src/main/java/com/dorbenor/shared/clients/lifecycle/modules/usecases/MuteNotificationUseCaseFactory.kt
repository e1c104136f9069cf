/*
 * Creates MuteNotificationUseCase from AppInstance.conversationStorageService, read once at first
 * build; the DI argument is unused, so later changes to that field are not seen.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object MuteNotificationUseCaseFactory : (NoArgBindingDI<Any>) -> MuteNotificationUseCase {
    override fun invoke(it: NoArgBindingDI<Any>) = MuteNotificationUseCase(
        storageService = AppInstance.conversationStorageService,
)
}
