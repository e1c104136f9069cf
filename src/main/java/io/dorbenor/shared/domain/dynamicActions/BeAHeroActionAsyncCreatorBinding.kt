/*
 * Supplies the DI builder with a Kodein binding for BeAHeroActionAsyncCreator, keyed by the full
 * type read from BeAHeroActionAsyncCreatorTypeReference. The file-level suppressions let it use
 * library declarations that Kotlin would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.BeAHeroActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class BeAHeroActionAsyncCreatorBinding(val builder: DI.Builder) : () -> DIBinding<*, *, BeAHeroActionAsyncCreator> {
    /**
     * Each call builds a new Singleton, and its creator argument is whatever
     * BeAHeroActionAsyncCreatorFactory() returns on that call.
     */
    override fun invoke(): DIBinding<*, *, BeAHeroActionAsyncCreator> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            GenericJVMTypeTokenDelegate(typeToken(BeAHeroActionAsyncCreatorTypeReference().superType) as JVMTypeToken<BeAHeroActionAsyncCreator>, BeAHeroActionAsyncCreator::class.java),
            null,
            true,
            BeAHeroActionAsyncCreatorFactory(),
        )
}
