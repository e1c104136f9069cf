/*
 * Registers ForeignAccountRepository as a Kodein singleton by hand. The file suppresses visibility
 * errors so it can compile against Kodein members the compiler would otherwise reject. When
 * invoked, it copies the given builder's scope and context settings, builds a type token for the
 * repository, and passes AccountStatusRepositoryFactory as the creator Kodein calls on first
 * lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class AccountStatusRepositoryBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, AccountStatusRepository> {
    override fun invoke(): DIBinding<*, *, AccountStatusRepository> {
        val creator: (NoArgBindingDI<Any>) -> AccountStatusRepository = AccountStatusRepositoryFactory
        // The builder's scope, context type and explicit-context flag are read at invoke time, so
        // the binding gets whatever the builder holds then, not at construction.
        val scope = builder.scope
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext
        // The anonymous TypeReference subclass keeps the full generic type in its superclass,
        // which typeToken reads; the cast assumes a JVM token comes back.
        val objType = typeToken(object : TypeReference<AccountStatusRepository>() {}.superType) as JVMTypeToken<AccountStatusRepository>
        // Singleton runs the creator once per scope context and reuses the result; null keeps
        // Kodein's default reference maker and true makes creation synchronized.
        return Singleton(
            scope, contextType, explicitContext,
            GenericJVMTypeTokenDelegate(
                objType,
                AccountStatusRepository::class.java
            ), null, true, creator
        )
    }
}
