/*
 * Builds GetInvitationTextUseCase from the global conversation helper service in AppInstance,
 * ignoring the binding context, so AppInstance must be set up before the first lookup.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.GetInvitationTextUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object `GetInvitationTextUseCaseFactory` : Function1<NoArgBindingDI<Any>, GetInvitationTextUseCase> {

    override operator fun invoke(bindingDI: NoArgBindingDI<Any>): GetInvitationTextUseCase =
            GetInvitationTextUseCase(AppInstance.conversationHelperAsyncService)
}
