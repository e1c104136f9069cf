package com.dorbenor.shared.clients.lifecycle.modules.usecases

import org.kodein.di.DI

/**
 * Binding one type twice here fails unless overriding is explicitly allowed.
 */
val companyUseCasesModule = DI.Module("CompanyUseCasesModule") {
    addCompanyContactUseCaseBinding()
    fetchCompanyUseCaseBinding()
    fetchConfiguredCompanyUseCaseBinding()
    fetchContactUseCaseBinding()
}
