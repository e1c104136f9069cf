/*
 * Wraps an existing ClientAuthInfoProvider from NativeBasicsModule in a Kodein singleton binding.
 * Scope and context settings come from the main builder and the created type from
 * ClientAuthInfoProviderSingletonTypeRef. Creation is delegated to ClientAuthInfoProviderFactory,
 * which reads the module's provider once, on the first lookup, so later changes to that module
 * property are not seen by the container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class ClientAuthInfoProviderBinding(val builder: DI.MainBuilder, val nativeBasicsModule: NativeBasicsModule): () -> DIBinding<*, *, ClientAuthInfoProvider> {
    override fun invoke(): DIBinding<*, *, ClientAuthInfoProvider> = Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                    typeToken(ClientAuthInfoProviderSingletonTypeRef().superType) as JVMTypeToken<ClientAuthInfoProvider>,
                    ClientAuthInfoProvider::class.java),
            refMaker = null,
            sync = true,
            creator = ClientAuthInfoProviderFactory(nativeBasicsModule),
    )
}
