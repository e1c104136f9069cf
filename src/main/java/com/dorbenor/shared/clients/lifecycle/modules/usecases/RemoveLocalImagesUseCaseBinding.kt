/*
 * Builds the Kodein singleton binding for RemoveLocalImagesUseCase. The token comes from the
 * matching type reference, and RemoveLocalImagesUseCaseFactory creates the instance on first
 * resolution using the builder's scope and context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class RemoveLocalImagesUseCaseBinding(val diBuilder: DI.Builder) : () -> DIBinding<*, *, RemoveLocalImagesUseCase> {
    override operator fun invoke(): DIBinding<*, *, RemoveLocalImagesUseCase> {
        // Unchecked because typeToken returns an untyped token, while the type reference fixes it
        // to the use case.
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(RemoveLocalImagesUseCaseType().superType) as JVMTypeToken<RemoveLocalImagesUseCase>
        // The null reference maker is Kodein's default, and true makes creation synchronized, so
        // one instance is built and reused.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            GenericJVMTypeTokenDelegate(token, RemoveLocalImagesUseCase::class.java),
            null,
            true,
            RemoveLocalImagesUseCaseFactory
        )
    }
}
