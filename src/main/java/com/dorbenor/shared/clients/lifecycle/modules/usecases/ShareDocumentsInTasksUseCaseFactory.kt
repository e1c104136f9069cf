/*
 * Builds ShareDocumentsInTasksUseCase from the global conversation storage service alone, reading
 * AppInstance only when the singleton is first created, so that service must exist by then.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsInTasksUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object `ShareDocumentsInTasksUseCaseFactory` : Function1<NoArgBindingDI<Any>, ShareDocumentsInTasksUseCase> {

    override operator fun invoke(bindingDI: NoArgBindingDI<Any>): ShareDocumentsInTasksUseCase =
            ShareDocumentsInTasksUseCase(AppInstance.conversationStorageService)
}
