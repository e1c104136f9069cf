@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.DeleteDorbenorBoxUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Builds the singleton binding for DeleteDorbenorBoxUseCase within the builder's scope and context.
internal class DeleteDorbenorBoxUseCaseBinding(private val receiver: DI.Builder): () -> DIBinding<*, *, DeleteDorbenorBoxUseCase> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, DeleteDorbenorBoxUseCase> = with(receiver) {
        // The type token comes from DeleteDorbenorBoxUseCaseType, which makes the unchecked cast
        // hold. sync = true keeps concurrent first lookups from creating two instances.
        Singleton(scope = scope, contextType = contextType, explicitContext = explicitContext, createdType = GenericJVMTypeTokenDelegate(typeToken(DeleteDorbenorBoxUseCaseType().superType) as JVMTypeToken<DeleteDorbenorBoxUseCase>, DeleteDorbenorBoxUseCase::class.java), refMaker = null, sync = true, creator = DeleteDorbenorBoxUseCaseFactory)
    }
}
