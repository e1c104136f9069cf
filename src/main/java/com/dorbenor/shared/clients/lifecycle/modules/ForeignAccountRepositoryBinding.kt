/*
 * Wires ForeignAccountRepository into Kodein as a singleton. The suppressions let this file
 * compile against Kodein members the compiler would otherwise reject as invisible. Invoke copies
 * the scope and context settings from the builder, makes a JVM type token for the repository, and
 * hands ForeignAccountRepositoryFactory to Kodein as the creator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class ForeignAccountRepositoryBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, ForeignAccountRepository> {
    override fun invoke(): DIBinding<*, *, ForeignAccountRepository> {
        val creator: (NoArgBindingDI<Any>) -> ForeignAccountRepository = ForeignAccountRepositoryFactory
        // These three builder values are taken when invoke runs, so the binding uses the builder's
        // scope at that moment.
        val scope = builder.scope
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext
        // The anonymous TypeReference subclass keeps the generic type in its superclass for
        // typeToken; the cast assumes the token is a JVM one.
        val objType = typeToken(object : TypeReference<ForeignAccountRepository>() {}.superType) as JVMTypeToken<ForeignAccountRepository>
        // The repository is built once per scope context and then reused; null means Kodein's
        // default reference maker, and true means creation is synchronized.
        return Singleton(
            scope, contextType, explicitContext,
            GenericJVMTypeTokenDelegate(objType, ForeignAccountRepository::class.java), null, true, creator
        )
    }
}
