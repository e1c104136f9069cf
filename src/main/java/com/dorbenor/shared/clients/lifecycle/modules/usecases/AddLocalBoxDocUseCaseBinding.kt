/*
 * Turns AddLocalBoxDocUseCase into a deferred Kodein singleton. Invoking the object reads the
 * builder's current scope, context type and explicit context, and leaves creating the instance to
 * AddLocalBoxDocUseCaseFactory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.AddLocalBoxDocUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Builds the singleton binding for AddLocalBoxDocUseCase within the builder's scope and context.
internal class AddLocalBoxDocUseCaseBinding(private val receiver: DI.Builder): () -> DIBinding<*, *, AddLocalBoxDocUseCase> {
    /**
     * The cast is unchecked because typeToken returns an untyped token; AddLocalBoxDocUseCaseType
     * fixes the type argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, AddLocalBoxDocUseCase> = with(receiver) {
        // sync = true serializes the first creation, so concurrent lookups share one instance.
        Singleton(scope = scope, contextType = contextType, explicitContext = explicitContext, createdType = GenericJVMTypeTokenDelegate(typeToken(AddLocalBoxDocUseCaseType().superType) as JVMTypeToken<AddLocalBoxDocUseCase>, AddLocalBoxDocUseCase::class.java), refMaker = null, sync = true, creator = AddLocalBoxDocUseCaseFactory)
    }
}
