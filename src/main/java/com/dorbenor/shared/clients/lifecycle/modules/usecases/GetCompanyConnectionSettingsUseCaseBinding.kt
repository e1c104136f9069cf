/*
 * Registers GetCompanyConnectionSettingsUseCase as a Kodein singleton whose creator pulls
 * CompanyConnectionSettingRepository from the container. invoke gathers the builder's scope and
 * context settings, stores the creator, and pairs it with a type token. The token comes from an
 * anonymous TypeReference subclass, so the full type is still known at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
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
 * Singleton binding for [GetCompanyConnectionSettingsUseCase].
 */
internal class GetCompanyConnectionSettingsUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, GetCompanyConnectionSettingsUseCase> {
    /**
     * The repository lookup inside the creator happens only when the container first builds the
     * use case. A missing repository binding therefore fails at that point, not during invoke.
     */
    override fun invoke(): DIBinding<*, *, GetCompanyConnectionSettingsUseCase> {
        // Copy the scope, context type and explicit-context flag of the Builder.
        val scope = builder.scope
        // Copying these keeps the binding under the same context type and explicit-context setting
        // that the surrounding builder declared.
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext

        // Lambda providing the instance of this Binding.
        val creator: NoArgBindingDI<Any>.() -> GetCompanyConnectionSettingsUseCase = {
            GetCompanyConnectionSettingsUseCase(instance<CompanyConnectionSettingRepository>())
        }

        // Return the Binding description
        return Singleton(
            scope, contextType, explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<GetCompanyConnectionSettingsUseCase>() {}.superType) as JVMTypeToken<GetCompanyConnectionSettingsUseCase>,
                GetCompanyConnectionSettingsUseCase::class.java
            ),
            null, true, creator
        )
    }
}
