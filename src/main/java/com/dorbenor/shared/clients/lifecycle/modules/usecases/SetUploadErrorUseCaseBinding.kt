/*
 * Supplies a singleton binding for SetUploadErrorUseCase, with its one dependency resolved from
 * the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.SetUploadErrorUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * DI Binding for [SetUploadErrorUseCase].
 */
internal class SetUploadErrorUseCaseBinding(private val builder: DI.Builder) {
    operator fun invoke(): DIBinding<*, *, SetUploadErrorUseCase> {
        // The dependency's type comes from the constructor parameter; if nothing is bound for it,
        // resolution fails on first retrieval.
        return builder.singleton {
            SetUploadErrorUseCase(
                instance()
            )
        }
    }
}
