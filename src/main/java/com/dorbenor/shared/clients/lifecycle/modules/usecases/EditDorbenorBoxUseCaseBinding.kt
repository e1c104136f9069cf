@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.EditDorbenorBoxUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Builds the singleton binding for EditDorbenorBoxUseCase within the builder's scope and context.
internal class EditDorbenorBoxUseCaseBinding(private val receiver: DI.Builder): () -> DIBinding<*, *, EditDorbenorBoxUseCase> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, EditDorbenorBoxUseCase> = with(receiver) {
        // The singleton is built lazily through EditDorbenorBoxUseCaseFactory. sync = true makes the
        // first creation synchronized, so concurrent callers receive the same instance.
        Singleton(scope = scope, contextType = contextType, explicitContext = explicitContext, createdType = GenericJVMTypeTokenDelegate(typeToken(EditDorbenorBoxUseCaseType().superType) as JVMTypeToken<EditDorbenorBoxUseCase>, EditDorbenorBoxUseCase::class.java), refMaker = null, sync = true, creator = EditDorbenorBoxUseCaseFactory)
    }
}
