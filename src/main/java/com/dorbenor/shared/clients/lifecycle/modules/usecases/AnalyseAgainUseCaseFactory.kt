/*
 * Builds AnalyseAgainUseCase, taking the repository from the DI container and the document API and
 * network status provider from the global AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.AnalyseAgainUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object AnalyseAgainUseCaseFactory : (NoArgBindingDI<out Any>) -> AnalyseAgainUseCase {
    /**
     * AppInstance must be set up before the first lookup; the singleton keeps these values.
     */
    override fun invoke(createDi: NoArgBindingDI<out Any>): AnalyseAgainUseCase =
        AnalyseAgainUseCase(
            documentApi = AppInstance.apiCallHelper.documentApi,
            documentRepository = createDi.instance(),
            networkStatusProvider = AppInstance.networkStatusProvider
        )
}
