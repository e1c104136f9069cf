/*
 * Provides a factory for a Kodein singleton binding of UploadDocVerificationUseCase. It takes its
 * license verification service directly from AppInstance rather than from the DI container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.UploadDocVerificationUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class UploadDocVerificationUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, UploadDocVerificationUseCase> {
    override fun invoke() : DIBinding<*, *, UploadDocVerificationUseCase> {
        // AppInstance.licenseVerifyService is read only when the singleton is first retrieved, and
        // the value it holds at that moment is kept for the singleton's lifetime.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<UploadDocVerificationUseCase>(),
            refMaker = null,
            sync = true,
            creator = {
                UploadDocVerificationUseCase(
                    licenseVerifyService = AppInstance.licenseVerifyService,
                )
            },
        )
    }
}
