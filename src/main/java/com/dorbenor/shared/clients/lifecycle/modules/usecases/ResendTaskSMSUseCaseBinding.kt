/*
 * Registers ResendTaskSMSUseCase with Kodein as a synchronized singleton, copying scope, context
 * type and explicit context from the builder. It delegates creation to
 * ResendTaskSMSUseCaseFactory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class ResendTaskSMSUseCaseBinding(val builder: DI.Builder) : () -> DIBinding<*, *, ResendTaskSMSUseCase> {
    /**
     * The token built from ResendTaskSMSUseCaseTypeRef is cast unchecked to match the class passed
     * beside it, because erasure prevents a runtime check.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): DIBinding<*, *, ResendTaskSMSUseCase> = with(builder) {
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                typeToken(ResendTaskSMSUseCaseTypeRef().superType) as JVMTypeToken<ResendTaskSMSUseCase>,
                ResendTaskSMSUseCase::class.java
            ),
            refMaker = null,
            sync = true,
            creator = ResendTaskSMSUseCaseFactory
        )
    }
}
