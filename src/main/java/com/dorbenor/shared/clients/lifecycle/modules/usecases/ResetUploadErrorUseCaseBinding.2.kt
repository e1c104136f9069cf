package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

/**
 * Binds one shared ResetUploadErrorUseCase in the builder's scope and context. Setting sync = true
 * means concurrent first requests share a single creation.
 */
internal class ResetUploadErrorUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, ResetUploadErrorUseCase> {
    override fun invoke() : DIBinding<*, *, ResetUploadErrorUseCase> {
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<ResetUploadErrorUseCase>(),
            refMaker = null,
            sync = true,
            creator = ResetUploadErrorUseCaseCreator,
        )
    }
}
