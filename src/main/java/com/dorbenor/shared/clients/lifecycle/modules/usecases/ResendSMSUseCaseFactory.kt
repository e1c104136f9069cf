/*
 * Creates ResendSMSUseCase from the conversation API on AppInstance.apiCallHelper and the network
 * status provider. It never consults the Kodein context it is passed.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object ResendSMSUseCaseFactory : (NoArgBindingDI<*>) -> ResendSMSUseCase {
    override fun invoke(bindingDI: NoArgBindingDI<*>): ResendSMSUseCase =
        ResendSMSUseCase(
            conversationApiClient = AppInstance.apiCallHelper.conversationApi,
            networkStatusProvider = AppInstance.networkStatusProvider

        )
}
