/*
 * Produces a Kodein singleton binding for ApplicationConfigProvider, filled by
 * ApplicationConfigProviderFactory the first time it is requested. Scope and context settings are
 * copied from the main builder, so this binding matches the rest of the container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class ApplicationConfigProviderBinding(val builder: DI.MainBuilder) : () -> DIBinding<*, *, ApplicationConfigProvider> {
    /**
     * sync = true synchronizes first creation, so concurrent first lookups still receive one
     * shared instance.
     */
    override fun invoke(): DIBinding<*, *, ApplicationConfigProvider> = Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                    typeToken(ApplicationConfigProviderSingletonTypeRef().superType) as JVMTypeToken<ApplicationConfigProvider>,
                    ApplicationConfigProvider::class.java),
            refMaker = null,
            sync = true,
            creator = ApplicationConfigProviderFactory,
    )
}
