/*
 * Creates SetParticipantRoleUseCase from AppInstance.conversationStorageService, read when the
 * singleton is first built; the DI argument goes unused.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object SetParticipantRoleUseCaseFactory : (NoArgBindingDI<Any>) -> SetParticipantRoleUseCase {
    override fun invoke(it: NoArgBindingDI<Any>) = SetParticipantRoleUseCase(
        storageService = AppInstance.conversationStorageService,
)
}
