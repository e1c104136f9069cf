/*
 * Builds a Kodein singleton binding for FetchSignupCompanyUseCase on the module builder's scope
 * and context, with one dependency injected and one taken from AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class FetchSignupCompanyUseCaseBinding(
    private val builder: DI.Builder,
) : () -> DIBinding<*, *, FetchSignupCompanyUseCase> {
    /**
     * Because settingService is read from AppInstance inside the creator, it is fetched on first
     * retrieval, not when the binding is registered; sync = true makes that first creation happen
     * once under concurrency.
     */
    override operator fun invoke() = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = generic<FetchSignupCompanyUseCase>(),
        refMaker = null,
        sync = true,
        creator = {
            FetchSignupCompanyUseCase(
                directDI.instance(),
                AppInstance.settingService
            )
        },
    )
}
