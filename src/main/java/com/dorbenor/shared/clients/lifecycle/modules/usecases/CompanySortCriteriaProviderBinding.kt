/*
 * Describes a Kodein singleton binding for CompanySortCriteriaProvider without the DSL helpers.
 * invoke copies the builder's scope and context settings, defines a creator that builds the
 * provider with no dependencies, and wraps both in a Singleton with a runtime type token. The
 * file-level suppressions let this code reach Kodein declarations that are normally hidden outside
 * the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.CompanySortCriteriaProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

/**
 * Singleton binding for [CompanySortCriteriaProvider].
 */
internal class CompanySortCriteriaProviderBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, CompanySortCriteriaProvider> {
    /**
     * Each call returns a new binding description. The creator lambda is not run here; it is only
     * stored in the Singleton for the container to call later.
     */
    override fun invoke(): DIBinding<*, *, CompanySortCriteriaProvider> {
        // Copy the scope, context type and explicit-context flag of the Builder.
        val scope = builder.scope
        // Builder fields are read when invoke runs, not when this class is constructed, so any
        // builder changes made before that call are picked up.
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext

        // Lambda providing the instance of this Binding.
        val creator: NoArgBindingDI<Any>.() -> CompanySortCriteriaProvider = {
            CompanySortCriteriaProvider()
        }

        // Return the Binding description
        return Singleton(
            scope, contextType, explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<CompanySortCriteriaProvider>() {}.superType) as JVMTypeToken<CompanySortCriteriaProvider>,
                CompanySortCriteriaProvider::class.java
            ),
            null, true, creator
        )
    }
}
