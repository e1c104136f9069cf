/*
 * Binds FetchConfiguredCompanyUseCase as a Kodein singleton whose company and company-setting
 * repositories both come from the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchConfiguredCompanyUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.instance

internal fun DI.Builder.fetchConfiguredCompanyUseCaseBinding() {
    bind<FetchConfiguredCompanyUseCase>() with singleton {
        FetchConfiguredCompanyUseCase(
            companyRepository = instance(),
            companySettingRepo = instance(),
        )
    }
}
