/*
 * Wraps PayActionAsyncCreator in a synchronized Kodein singleton that uses the builder's scope and
 * context. PayActionAsyncCreatorFactory is called once, on first lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.PayActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class PayActionAsyncCreatorBinding(val builder: DI.Builder) : () -> DIBinding<*, *, PayActionAsyncCreator> {
    /**
     * The key type comes from PayActionAsyncCreatorTypeReference. PayActionAsyncCreator takes no
     * type arguments there, so the token and the raw class name the same type.
     */
    override fun invoke(): DIBinding<*, *, PayActionAsyncCreator> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            GenericJVMTypeTokenDelegate(typeToken(PayActionAsyncCreatorTypeReference().superType) as JVMTypeToken<PayActionAsyncCreator>, PayActionAsyncCreator::class.java),
            null,
            true,
            PayActionAsyncCreatorFactory,
        )
}
