/*
 * Creates RemoveSharedDocumentsUseCase from AppInstance's conversation storage service and sync
 * status provider, ignoring the binding context. Because it acts as a singleton creator, those
 * globals are read only when the instance is first built.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object RemoveSharedDocumentsUseCaseFactory : (NoArgBindingDI<*>) -> RemoveSharedDocumentsUseCase {
    override fun invoke(bindingDI: NoArgBindingDI<*>): RemoveSharedDocumentsUseCase =
        RemoveSharedDocumentsUseCase(
            storageService = AppInstance.conversationStorageService,
            syncStatusProvider = AppInstance.syncStatusProvider
        )
}
