/*
 * Registers FixedEnvironmentProvider as a Kodein singleton built from the RuntimeEnvironment
 * passed in here, so the environment is fixed when the binding is made. Scope and context come
 * from the main builder and the created type from FixedEnvironmentProviderSingletonTypeRef.
 * ApplicationConfigProviderFactory looks this provider up through
 * FixedEnvironmentProviderInstanceTypeRef, which names the same type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.FixedEnvironmentProvider
import io.dorbenor.shared.enums.RuntimeEnvironment
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class FixedEnvironmentProviderBinding(val builder: DI.MainBuilder, val runtimeEnvironment: RuntimeEnvironment): () -> DIBinding<*, *, FixedEnvironmentProvider> {
    /**
     * Creation is synchronized, so concurrent first lookups share one instance.
     */
    override fun invoke(): DIBinding<*, *, FixedEnvironmentProvider> = Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                    typeToken(FixedEnvironmentProviderSingletonTypeRef().superType) as JVMTypeToken<FixedEnvironmentProvider>,
                    FixedEnvironmentProvider::class.java),
            refMaker = null,
            sync = true,
            creator = FixedEnvironmentProviderFactory(runtimeEnvironment),
    )
}
