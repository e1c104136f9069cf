/*
 * Supplies an AddSharedSpaceUseCase built from the global conversation helper service; it takes
 * nothing from the container, so AppInstance must be ready whenever it is invoked.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object `AddSharedSpaceUseCaseFactory` : Function1<NoArgBindingDI<Any>, AddSharedSpaceUseCase> {

    override operator fun invoke(bindingDI: NoArgBindingDI<Any>): AddSharedSpaceUseCase =
            AddSharedSpaceUseCase(AppInstance.conversationHelperAsyncService)
}
