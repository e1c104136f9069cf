/*
 * Builds the Kodein binding for FetchInviteInfoUseCase as a Singleton shared within the builder's
 * scope. Its services come from properties on AppInstance, not from the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchInviteInfoUseCaseBinding(
    private val builder: DI.Builder
): () -> DIBinding<*, *, FetchInviteInfoUseCase> {

    override fun invoke(): DIBinding<*, *, FetchInviteInfoUseCase> {
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<FetchInviteInfoUseCase>(),
            sync = true
        ) {
            // These AppInstance properties are read only when this lambda runs on first retrieval,
            // so the instance keeps whatever services AppInstance held at that moment.
            FetchInviteInfoUseCase(
                AppInstance.conversationHelperAsyncService,
                AppInstance.apiCallHelper.conversationApi,
                AppInstance.networkStatusProvider
            )
        }
    }
}
