/*
 * Produces a Kodein Singleton binding for NetworkStatusProvider using the builder's scope and
 * context as read at invoke time; the provider is built with no arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.NetworkStatusProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class NetworkStatusProviderBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, NetworkStatusProvider> {
    override fun invoke(): DIBinding<*, *, NetworkStatusProvider> {
        val scope = builder.scope
        val contextTypeWrap = builder.contextType
        val explicitContext = builder.explicitContext
        // The type token comes from an anonymous TypeReference; the plain Class needs no cast
        // because NetworkStatusProvider has no type parameters.
        return Singleton(
            scope,
            contextTypeWrap,
            explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object: TypeReference<NetworkStatusProvider>() {}.superType) as JVMTypeToken<NetworkStatusProvider>,
                NetworkStatusProvider::class.java
            ),
            null,
            true
        ) {
            // Created on first retrieval and then reused within the scope.
            NetworkStatusProvider()
        }
    }
}
