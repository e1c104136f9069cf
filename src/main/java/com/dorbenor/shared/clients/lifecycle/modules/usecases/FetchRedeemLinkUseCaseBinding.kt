/*
 * Returns a Kodein singleton binding for FetchRedeemLinkUseCase, scoped like the module's
 * DI.Builder, mixing a container-resolved dependency with a global setting service.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class FetchRedeemLinkUseCaseBinding(
    private val builder: DI.Builder,
) : () -> DIBinding<*, *, FetchRedeemLinkUseCase> {
    /**
     * The first argument comes from the container by type; settingService is read from AppInstance
     * rather than injected, at the moment the creator first runs.
     */
    override operator fun invoke() = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = generic<FetchRedeemLinkUseCase>(),
        refMaker = null,
        sync = true,
        creator = { FetchRedeemLinkUseCase(directDI.instance(), AppInstance.settingService) },
    )
}
