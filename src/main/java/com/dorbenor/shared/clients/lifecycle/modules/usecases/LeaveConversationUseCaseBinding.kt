/*
 * Builds the Kodein binding for LeaveConversationUseCase as a Singleton shared within the
 * builder's scope. With sync set to true, concurrent first retrievals create just one instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class LeaveConversationUseCaseBinding(
    private val builder: DI.Builder
): () -> DIBinding<*, *, LeaveConversationUseCase> {

    override fun invoke(): DIBinding<*, *, LeaveConversationUseCase> {
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<LeaveConversationUseCase>(),
            sync = true
        ) {
            // All four dependencies are read from AppInstance when this lambda first runs, not
            // resolved from the container. That includes the conversationStorageService property
            // that MarkConversationReadUseCaseFactory also reads.
            LeaveConversationUseCase(
                AppInstance.conversationHelperAsyncService,
                AppInstance.apiCallHelper.conversationApi,
                AppInstance.conversationStorageService,
                AppInstance.networkStatusProvider
            )
        }
    }
}
