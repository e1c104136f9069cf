/*
 * Binds TaxAccountRepository in Kodein as a singleton built by hand. The suppressions let this
 * file compile against Kodein members the compiler would otherwise treat as invisible. Invoke
 * copies the builder's scope and context settings, makes a JVM type token for the repository, and
 * supplies TaxAccountRepositoryFactory as the creator Kodein calls on first lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.account.TaxAccountRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class TaxAccountRepositoryBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, TaxAccountRepository> {
    override fun invoke(): DIBinding<*, *, TaxAccountRepository> {
        val creator: (NoArgBindingDI<Any>) -> TaxAccountRepository = TaxAccountRepositoryFactory
        // Read at invoke time, these values tie the binding to the builder's current scope and
        // context type.
        val scope = builder.scope
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext
        // The anonymous TypeReference subclass holds TaxAccountRepository in its superclass, which
        // typeToken reads; the cast expects a JVM token.
        val objType = typeToken(object : TypeReference<TaxAccountRepository>() {}.superType) as JVMTypeToken<TaxAccountRepository>
        // The creator runs once per scope context and its result is reused; null keeps the default
        // reference maker, and true synchronizes creation.
        return Singleton(
            scope, contextType, explicitContext,
            GenericJVMTypeTokenDelegate(
                objType,
                TaxAccountRepository::class.java
            ), null, true, creator
        )
    }
}
