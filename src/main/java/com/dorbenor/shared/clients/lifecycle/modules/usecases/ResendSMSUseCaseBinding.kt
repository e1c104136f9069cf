/*
 * Supplies the Kodein binding for ResendSMSUseCase as a synchronized singleton whose scope and
 * context come from the builder it wraps. Each instance is created by ResendSMSUseCaseFactory and
 * typed through ResendSMSUseCaseTypeRef.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class ResendSMSUseCaseBinding(val builder: DI.Builder) : () -> DIBinding<*, *, ResendSMSUseCase> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): DIBinding<*, *, ResendSMSUseCase> = with(builder) {
        // No reference maker is given, and sync ensures that simultaneous first lookups share a
        // single factory call.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                typeToken(ResendSMSUseCaseTypeRef().superType) as JVMTypeToken<ResendSMSUseCase>,
                ResendSMSUseCase::class.java
            ),
            refMaker = null,
            sync = true,
            creator = ResendSMSUseCaseFactory
        )
    }
}
