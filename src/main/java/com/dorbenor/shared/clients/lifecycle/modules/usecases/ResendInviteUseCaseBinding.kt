/*
 * Registers ResendInviteUseCase as a synchronized Kodein singleton created from the conversation
 * API and the network status provider held by AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendInviteUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class ResendInviteUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<Any, *, ResendInviteUseCase> {
    /**
     * Invoking this object only declares the binding. The creator lambda and its AppInstance reads
     * run on first retrieval, and later retrievals share that instance.
     */
    override fun invoke(): DIBinding<Any, *, ResendInviteUseCase> =
        builder.singleton<Any, ResendInviteUseCase>(ref = null, sync = true,
            creator = {
                ResendInviteUseCase(AppInstance.apiCallHelper.conversationApi,
                    AppInstance.networkStatusProvider)
            })
}
