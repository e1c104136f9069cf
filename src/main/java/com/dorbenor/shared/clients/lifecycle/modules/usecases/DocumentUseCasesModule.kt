/*
 * Registers document-related use cases as lazily built singletons in a Kodein module. All but one
 * take their dependencies from AppInstance rather than from the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchConversationCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.DownloadPagesForDocEditUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val documentsUseCasesModule = DI.Module("DocumentUseCasesModule") {
    // The constructor argument is resolved from the container by type, so some module must bind
    // that type.
    bind { singleton { FetchConversationCompanyUseCase(instance()) } }

    // AppInstance is read only when this singleton is first requested, so it must be initialized
    // before then.
    bind { singleton { DocumentSearchUseCase(AppInstance.networkStatusProvider, AppInstance.apiCallHelper.documentApi) } }
    bind { singleton { DocumentSortCriteriaProvider() } }
    bind {
        singleton {
            DownloadPagesForDocEditUseCase(
                AppInstance.networkStatusProvider,
                AppInstance.fileStorageProvider,
                AppInstance.apiCallHelper.pageApi
            )
        }
    }
    // The builder is passed on, so these further bindings become part of this same module.
    DocumentUseCasesModuleBindings()(this)
}
