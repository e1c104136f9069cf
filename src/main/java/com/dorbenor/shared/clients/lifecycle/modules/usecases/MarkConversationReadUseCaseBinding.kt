/*
 * Registers MarkConversationReadUseCase as a synchronized Kodein singleton and hands construction
 * to MarkConversationReadUseCaseFactory instead of an inline lambda.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class MarkConversationReadUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<Any, *, MarkConversationReadUseCase> {
    /**
     * The factory object is passed as the creator, so it runs at most once for this binding, on
     * first retrieval.
     */
    override fun invoke(): DIBinding<Any, *, MarkConversationReadUseCase> =
        builder.singleton<Any, MarkConversationReadUseCase>(ref = null, sync = true,
            creator = MarkConversationReadUseCaseFactory)
}
