/*
 * Registers MarkConversationUnReadUseCase as a synchronized Kodein singleton built from the
 * conversation storage service and the asynchronous conversation helper service.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class MarkConversationUnReadUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<Any, *, MarkConversationUnReadUseCase> {
    /**
     * The creator reads both AppInstance services lazily, on first retrieval, so AppInstance must
     * hold them by then. Later retrievals return that same instance.
     */
    override fun invoke(): DIBinding<Any, *, MarkConversationUnReadUseCase> =
        builder.singleton<Any, MarkConversationUnReadUseCase>(ref = null, sync = true,
            creator = {
                MarkConversationUnReadUseCase(AppInstance.conversationStorageService,
                    AppInstance.conversationHelperAsyncService)
            })
}
