/*
 * Creates UpdatePhoneNumberUseCase from AppInstance's conversation API and network status
 * provider, leaving the Kodein context it receives unused. The global values are read each time
 * this factory is invoked.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object UpdatePhoneNumberUseCaseFactory : (NoArgBindingDI<*>) -> UpdatePhoneNumberUseCase {
    override fun invoke(bindingDI: NoArgBindingDI<*>): UpdatePhoneNumberUseCase =
        UpdatePhoneNumberUseCase(
            conversationApi = AppInstance.apiCallHelper.conversationApi,
            networkStatusProvider = AppInstance.networkStatusProvider

        )
}
