/*
 * Builds ShareDocUnlinkUseCase, resolving the repository from the DI container and taking the
 * document API and network status provider from the global AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ShareDocUnlinkUseCaseFactory :
    (NoArgBindingDI<out Any>) -> ShareDocUnlinkUseCase {
    override fun invoke(createDi: NoArgBindingDI<out Any>): ShareDocUnlinkUseCase {
        // Those AppInstance values are read once, when the singleton is first created.
        return ShareDocUnlinkUseCase(
            docRepository = createDi.instance(),
            documentApi = AppInstance.apiCallHelper.documentApi,
            networkStatusProvider = AppInstance.networkStatusProvider
        )
    }
}
