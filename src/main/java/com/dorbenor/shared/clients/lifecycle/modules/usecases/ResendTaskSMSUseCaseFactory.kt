/*
 * Constructs ResendTaskSMSUseCase from the conversation API client and network status provider
 * held by AppInstance. It ignores the binding context, so those globals must be set before the
 * first request.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object ResendTaskSMSUseCaseFactory : (NoArgBindingDI<*>) -> ResendTaskSMSUseCase {
    override fun invoke(bindingDI: NoArgBindingDI<*>): ResendTaskSMSUseCase =
        ResendTaskSMSUseCase(
            conversationApiClient = AppInstance.apiCallHelper.conversationApi,
            networkStatusProvider = AppInstance.networkStatusProvider
        )
}
