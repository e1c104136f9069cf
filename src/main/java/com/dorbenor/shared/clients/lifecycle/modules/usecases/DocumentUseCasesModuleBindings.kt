/*
 * Registers document-related use cases in a Kodein DI container: an instance of this class serves
 * as a module body, and invoking it with a builder adds every binding in sequence. Most
 * registrations construct a helper with the same builder and call it to produce the binding that
 * bind registers. A few go through builder extension functions, and two are declared inline as
 * singletons.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal class DocumentUseCasesModuleBindings : (DI.Builder) -> Unit {
    /**
     * Kodein rejects a second binding for the same type unless overriding is permitted. A new
     * entry must therefore not repeat a type already bound here or elsewhere in the same
     * container.
     */
    override fun invoke(builder: DI.Builder) = with(builder) {
        bind { AddThumbnailUseCaseBinding(this)() }
        bind { AnalyseAgainUseCaseBinding(this)() }
        bind { ConsumeDocumentUseCaseBinding(this)() }
        bind { FetchDeletedDocumentsUseCaseBinding(this)() }
        bindFetchDocTaxCategoryUseCase()
        bind { FetchDocumentBinding(this)() }
        bind { FetchDocumentsWithoutThumbnailUseCaseBinding(this)() }

        // The constructor argument is resolved from the container when the singleton is first
        // retrieved, with its type inferred from the parameter.
        bind { singleton { DeleteDocumentUseCase(instance()) } }
        // These dependencies are read from the global AppInstance rather than the container.
        // AppInstance must therefore hold them before this use case is first retrieved.
        bind { singleton { DocTaxExportUseCase(AppInstance.apiCallHelper.taxesAccountApi, AppInstance.syncStatusProvider, AppInstance.networkStatusProvider) } }

        bind { FetchFailedUploadsBinding(this)() }
        bind { FetchSearchSuggestionsUseCaseBinding(this)() }
        bind { FetchUnarchivedDocsUseCaseBinding(this)() }
        bind { GetUnprocessedDocumentIdsUseCaseBinding(this)() }
        bind { MaxFileSizeAllowedUseCaseBinding(this)() }
        bind { PagesForDocumentUseCaseBinding(this)() }
        bind { PendingDocumentUseCaseBinding(this)() }
        bind { PermanentlyDeleteDocumentsUseCaseBinding(this)() }
        bind { RemoveDocTaxExportUseCaseBinding(this)() }
        bind { RemoveLocalImagesUseCaseBinding(this)() }
        bind { RemoveThumbnailUseCaseBinding(this)() }
        bind { ResetUploadErrorUseCaseBinding(this)() }
        bind { RestoreDeletedDocumentsUseCaseBinding(this)() }
        bind { RevisionLockUseCaseBinding(this)() }
        bind { SearchHistoryUseCaseBinding(this)() }
        bind { SetPagesInDocUseCaseBinding(this)() }
        bind { SetUploadErrorUseCaseBinding(this)() }
        bind { SyncDocumentUseCaseBinding(this)() }
        bind { UploadDocVerificationUseCaseBinding(this)() }
        bind { UploadDocumentUseCaseBinding(this)() }
        bind { DocumentTypeSchemeUseCaseBinding(this)() }
        bind { FetchAllDocumentTypeUseCaseBinding(this)() }
        bind { ShareDocLinkUseCaseBinding(this)() }
        bind { ShareDocUnlinkUseCaseBinding(this)() }
        // These extension calls add their bindings to the same builder.
        bindEditDocumentUseCase()
        bindFetchAllDocumentsUseCase()
        bindFetchDocByIdUseCase()
    }
}
