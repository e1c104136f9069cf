/*
 * Registers RejectInviteUseCase as a synchronized Kodein singleton. It combines one dependency
 * resolved from the container with the conversation API and network status provider taken from
 * AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

internal class RejectInviteUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<Any, *, RejectInviteUseCase> {
    /**
     * instance() infers its type from the constructor's first parameter and resolves it from the
     * same container when the creator runs. If no binding matches, Kodein throws at that first
     * retrieval.
     */
    override fun invoke(): DIBinding<Any, *, RejectInviteUseCase> =
        builder.singleton<Any, RejectInviteUseCase>(ref = null, sync = true,
            creator = {
                RejectInviteUseCase(instance(),
                    AppInstance.apiCallHelper.conversationApi,
                    AppInstance.networkStatusProvider)
            })
}
