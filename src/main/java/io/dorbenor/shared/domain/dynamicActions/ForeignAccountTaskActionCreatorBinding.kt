/*
 * Produces the Kodein Singleton binding for ForeignAccountTaskActionCreator. It takes scope and
 * context settings from the supplied builder and uses ForeignAccountTaskActionCreatorFactory to
 * create the instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountTaskActionCreator

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class ForeignAccountTaskActionCreatorBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, ForeignAccountTaskActionCreator> {
    /**
     * Each call builds a new binding object, but the Singleton it returns caches the instance it
     * creates. Because sync is true, concurrent first access waits instead of building the creator
     * twice.
     */
    override fun invoke(): DIBinding<*, *, ForeignAccountTaskActionCreator> = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = GenericJVMTypeTokenDelegate(
            typeToken(ForeignAccountTaskActionCreatorTypeReference().superType) as JVMTypeToken<ForeignAccountTaskActionCreator>,
            ForeignAccountTaskActionCreator::class.java
        ),
        sync = true,
        creator = ForeignAccountTaskActionCreatorFactory
    )
}
