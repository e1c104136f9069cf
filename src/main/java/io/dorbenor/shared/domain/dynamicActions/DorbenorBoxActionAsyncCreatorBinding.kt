/*
 * Produces the DI binding for DorbenorBoxActionAsyncCreator that a DI.Builder registers. The
 * builder's scope, context type and explicit-context flag are copied into it, so the binding
 * follows whatever scope the builder is in when invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorBoxActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Registers DorbenorBoxActionAsyncCreator as a synchronized singleton with the default reference
 * (null) in the builder's scope. DorbenorBoxActionAsyncCreatorFactory builds it once, on first
 * lookup.
 */
class DorbenorBoxActionAsyncCreatorBinding(val builder: DI.Builder) : () -> DIBinding<*, *, DorbenorBoxActionAsyncCreator> {
    /**
     * The arguments follow Singleton's order: created-type key, reference maker, sync flag,
     * creator. DorbenorBoxActionAsyncCreatorFactory is an object, so every binding shares one
     * factory instance.
     */
    override fun invoke(): DIBinding<*, *, DorbenorBoxActionAsyncCreator> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            GenericJVMTypeTokenDelegate(typeToken(DorbenorBoxActionAsyncCreatorTypeReference().superType) as JVMTypeToken<DorbenorBoxActionAsyncCreator>, DorbenorBoxActionAsyncCreator::class.java),
            null,
            true,
            DorbenorBoxActionAsyncCreatorFactory,
        )
}
