/*
 * Builds the Kodein singleton binding for FetchBrandingCompanyUseCase, using the builder's scope
 * and context settings. The binding wraps a creator lambda that resolves the two company
 * repositories from the container and takes every other collaborator from AppInstance. Because a
 * Kodein singleton is created lazily, AppInstance's fields are read when the use case is first
 * retrieved, not when the binding is built.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.companies.FetchBrandingCompanyUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

/**
 * The receiver supplies the scope, context type and explicit-context flag that the returned
 * binding inherits.
 */
internal class FetchBrandingCompanyUseCaseBinding(private val receiver: DI.Builder) :
    Function0<DIBinding<*, *, FetchBrandingCompanyUseCase>> {

    /**
     * Each call returns a new binding object, and the generic token is the type the container will
     * hand out for it.
     */
    override fun invoke(): DIBinding<*, *, FetchBrandingCompanyUseCase> {
        // Runs only once, on the first resolution of the singleton. The branding provider is
        // reached through AppInstance.instance.appModule rather than through a top-level
        // AppInstance property.
        val creator = { bindingDI: NoArgBindingDI<Any> ->
            FetchBrandingCompanyUseCase(
                networkStatusProvider = AppInstance.networkStatusProvider,
                loggedInUserProvider = AppInstance.loggedInUserProvider,
                companyRepository = bindingDI.directDI.Instance(generic<CompanyRepository>(), null),
                companyConnectionSettingRepository = bindingDI.directDI.Instance(generic<CompanyConnectionSettingRepository>(), null),
                companyApi = AppInstance.apiCallHelper.companyApi,
                settingService = AppInstance.settingService,
                brandingInfoProvider = AppInstance.instance.appModule.brandingProvider,
            )
        }
        // default ref maker, synchronized creation
        return Singleton(
            receiver.scope,
            receiver.contextType,
            receiver.explicitContext,
            generic<FetchBrandingCompanyUseCase>(),
            null,
            true,
            creator
        )
    }
}
