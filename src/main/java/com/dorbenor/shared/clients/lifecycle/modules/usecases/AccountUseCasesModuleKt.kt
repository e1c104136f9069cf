/*
 * Registers account use cases in a Kodein DI module, each bound as a singleton that is built on
 * first retrieval and then reused. Use cases backed by repositories resolve them from the
 * container that includes this module. The network-facing ones take APIs and status providers from
 * AppInstance, so both the repository bindings and AppInstance must be ready before any of these
 * is first requested.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase
import com.dorbenor.shared.clients.domain.account.FeatureLicenseUseCase
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import com.dorbenor.shared.clients.domain.account.PushInvalidateUseCase
import com.dorbenor.shared.clients.domain.account.PushRegisterUseCase
import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase
import com.dorbenor.shared.clients.domain.account.ShortTokenUseCase
import com.dorbenor.shared.clients.domain.account.SignInEmailUseCase
import com.dorbenor.shared.clients.domain.account.UpdateLanguageUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val accountUseCasesModule = DI.Module(name = "AccountUseCasesModule") {
    // instance() resolves FeatureLicenseRepository from whichever container includes this module;
    // if no binding for it exists there, retrieving this use case fails.
    bind<FeatureLicenseUseCase>() with singleton { FeatureLicenseUseCase(instance<FeatureLicenseRepository>()) }
    // The realm is read from AppInstance when the singleton is first created, not when the module
    // is declared, so a later change to appModule.realm is not seen by this instance.
    bind<CheckEntityExistsUseCase>() with singleton { CheckEntityExistsUseCase(AppInstance.instance.appModule.realm) }
    bind<FetchAccountStatusUseCase>() with singleton { FetchAccountStatusUseCase(instance<AccountStatusRepository>()) }
    bind<FetchTaxAccountsUseCase>() with singleton { FetchTaxAccountsUseCase(instance<ForeignAccountRepository>()) }
    bind<UpdateLanguageUseCase>() with singleton {
        UpdateLanguageUseCase(
            AppInstance.apiCallHelper.userApi,
            AppInstance.networkStatusProvider,
            AppInstance.syncStatusProvider,
        )
    }
    bind<PushRegisterUseCase>() with singleton {
        // Unlike the invalidate use case below, registration also receives the logged-in user
        // provider.
        PushRegisterUseCase(AppInstance.apiCallHelper.pushApi, AppInstance.networkStatusProvider, AppInstance.loggedInUserProvider)
    }
    bind<PushInvalidateUseCase>() with singleton {
        PushInvalidateUseCase(AppInstance.apiCallHelper.pushApi, AppInstance.networkStatusProvider)
    }
    bind<SignInEmailUseCase>() with singleton {
        SignInEmailUseCase(AppInstance.apiCallHelper.userApi, AppInstance.networkStatusProvider)
    }
    bind<ResetDorbenorEmailUseCase>() with singleton {
        ResetDorbenorEmailUseCase(AppInstance.apiCallHelper.userApi, AppInstance.networkStatusProvider)
    }
    bind<ShortTokenUseCase>() with singleton {
        ShortTokenUseCase(AppInstance.apiCallHelper.authApi, AppInstance.networkStatusProvider)
    }
}
