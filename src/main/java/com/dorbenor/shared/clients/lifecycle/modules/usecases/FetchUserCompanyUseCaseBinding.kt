@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

/**
 * Singleton binding for [FetchUserCompanyUseCase].
 *
 * This binding captures the `teamInfoProvider` from [AppInstance] at the time of instantiation.
 */
internal class FetchUserCompanyUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, FetchUserCompanyUseCase> {
    /**
     * Each call builds a new binding description. Kodein runs the creator only when the singleton
     * is first requested, so AppInstance.teamInfoProvider is read then, not when this binding is
     * built.
     */
    override fun invoke(): DIBinding<*, *, FetchUserCompanyUseCase> {
        // Copy the scope, context type and explicit-context flag of the Builder.
        val scope = builder.scope
        // These values are read once, when invoke runs. Later changes to the builder do not reach
        // this binding.
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext

        // Lambda providing the instance of this Binding.
        val creator: NoArgBindingDI<Any>.() -> FetchUserCompanyUseCase = {
            FetchUserCompanyUseCase(
                instance<CompanyRepository>(),
                AppInstance.teamInfoProvider
            )
        }

        // Return the Binding description
        return Singleton(
            scope, contextType, explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<FetchUserCompanyUseCase>() {}.superType) as JVMTypeToken<FetchUserCompanyUseCase>,
                FetchUserCompanyUseCase::class.java
            ),
            null, true, creator
        )
    }

}
