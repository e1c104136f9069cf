/*
 * Creates a singleton binding for UploadDocumentUseCase and wires it to a document API and a
 * network status provider read from AppInstance, not from the DI container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.UploadDocumentUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/**
 * DI Binding for [UploadDocumentUseCase].
 */
internal class UploadDocumentUseCaseBinding(private val builder: DI.Builder) {
    operator fun invoke(): DIBinding<*, *, UploadDocumentUseCase> {
        return builder.singleton {
            // These values are read only when the singleton is first retrieved, so AppInstance and
            // its instanceMaker must be set up by then.
            val apiCallHelper = AppInstance.instance.instanceMaker.apiCallHelper
            val documentApi = apiCallHelper.documentApi
            val networkStatusProvider = AppInstance.networkStatusProvider

            UploadDocumentUseCase(
                documentApi,
                networkStatusProvider
            )
        }
    }
}
