/*
 * Builds RemoveParticipantUseCase from AppInstance's conversation storage, conversation API and
 * network status provider, in a form usable as a Kodein no-argument binding creator.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object RemoveParticipantUseCaseFactory : (NoArgBindingDI<Any>) -> RemoveParticipantUseCase {
    /**
     * Dependencies come from AppInstance rather than di. Each call constructs a new instance.
     */
    override fun invoke(di: NoArgBindingDI<Any>): RemoveParticipantUseCase =
        RemoveParticipantUseCase(AppInstance.conversationStorageService,
            AppInstance.apiCallHelper.conversationApi,
            AppInstance.networkStatusProvider)
}
