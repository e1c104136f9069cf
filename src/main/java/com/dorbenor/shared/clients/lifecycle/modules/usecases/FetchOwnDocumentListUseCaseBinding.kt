/*
 * Returns a singleton binding that builds FetchOwnDocumentListUseCase once and pulls both of its
 * constructor dependencies from the container by type.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * DI Binding for [FetchOwnDocumentListUseCase].
 */
internal class FetchOwnDocumentListUseCaseBinding(private val builder: DI.Builder) {
    operator fun invoke(): DIBinding<*, *, FetchOwnDocumentListUseCase> {
        // Nothing is resolved until the first request, and the instance built then is reused for
        // every later lookup.
        return builder.singleton {
            // document repository, then sort criteria provider
            FetchOwnDocumentListUseCase(
                instance(),
                instance()
            )
        }
    }
}
