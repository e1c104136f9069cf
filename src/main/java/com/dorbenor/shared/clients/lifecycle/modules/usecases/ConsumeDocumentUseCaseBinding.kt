/*
 * Builds a Kodein singleton binding for ConsumeDocumentUseCase that takes its license verification
 * service from AppInstance, not from the DI container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.ConsumeDocumentUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/**
 * DI Binding for [ConsumeDocumentUseCase].
 */
internal class ConsumeDocumentUseCaseBinding(private val builder: DI.Builder) {
    operator fun invoke(): DIBinding<*, *, ConsumeDocumentUseCase> {
        // The lambda runs on first retrieval, not when invoke is called, so AppInstance must be
        // ready by then.
        return builder.singleton {
            ConsumeDocumentUseCase(
                AppInstance.licenseVerifyService
            )
        }
    }
}
