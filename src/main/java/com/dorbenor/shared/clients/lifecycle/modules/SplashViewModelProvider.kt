/*
 * Provides the lambda that a Kodein binding runs to build a SplashViewModel from the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchBrandingCompanyUseCase
import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * FetchBrandingCompanyUseCase is resolved by its declared type from directDI, so each call builds
 * a new view model, or fails if that type is unbound.
 */
internal val SplashViewModelProvider = { ctx: NoArgBindingDI<*> ->
    val fbcuc: FetchBrandingCompanyUseCase = ctx.directDI.instance()
    SplashViewModel(
        fetchBrandingCompanyUseCase = fbcuc
    )
}
