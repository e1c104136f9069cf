/*
 * Provides the lambda that a Kodein binding runs to build a LoginViewModel from the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.SignInEmailUseCase
import com.dorbenor.shared.clients.presentation.viewModels.authentication.LoginViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * SignInEmailUseCase is resolved by its declared type from directDI, so building the view model
 * fails if nothing is bound for it.
 */
internal val LoginViewModelProvider = { ctx: NoArgBindingDI<*> ->
    val sieuc: SignInEmailUseCase = ctx.directDI.instance()
    LoginViewModel(
        signInEmailUseCase = sieuc
    )
}
