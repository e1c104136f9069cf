/*
 * Produces a Kodein singleton binding for GetMaxFileSizeAllowedUseCase. One dependency is resolved
 * from the container, and the other is taken from AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class MaxFileSizeAllowedUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, GetMaxFileSizeAllowedUseCase> {
    override fun invoke(): DIBinding<*, *, GetMaxFileSizeAllowedUseCase> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            generic<GetMaxFileSizeAllowedUseCase>(),
            null,
            true
        ) {
            // This runs on the first retrieval, so licenseVerifyService is whatever AppInstance
            // holds at that moment, not at binding time.
            GetMaxFileSizeAllowedUseCase(
                instance(),
                AppInstance.licenseVerifyService
            )
        }
}
