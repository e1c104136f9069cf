/*
 * Registers ResetUploadErrorUseCase as a Kodein singleton built by ResetUploadErrorUseCaseFactory.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class ResetUploadErrorUseCaseBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, ResetUploadErrorUseCase> {
    /**
     * The true argument is Kodein's sync flag, so concurrent first retrievals still produce a
     * single instance.
     */
    override fun invoke(): DIBinding<*, *, ResetUploadErrorUseCase> = Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<ResetUploadErrorUseCase>(), null,  true, ResetUploadErrorUseCaseFactory)

}
