package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.AnalyseAgainUseCase
import com.dorbenor.shared.clients.domain.documents.ConsumeDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocTaxCategoryUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.documents.GetPagesForDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetPendingDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.documents.RevisionLockUseCase
import com.dorbenor.shared.clients.domain.documents.SetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.documents.SyncDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.UploadDocVerificationUseCase
import com.dorbenor.shared.clients.domain.documents.UploadDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddDocumentToBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.EditDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.MoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RegisterNewBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveDocFromBoxUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllRecentTagsUseCase
import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider

/**
 * Holds the lazily created accessors for the document, box, reminder and tag use cases,
 * plus the unread count and user company providers.
 */
object DIContainer {

    // Use Cases
    val shareDocUnlinkUseCase: ShareDocUnlinkUseCase by shareDocUnlinkUseCaseDelegate
    /**
     * None of these properties holds a value of its own. Every read calls getValue on its
     * delegate, so the delegate alone decides whether callers share one instance or get a fresh
     * one on each access.
     */
    val addThumbnailUseCase: AddThumbnailUseCase by addThumbnailUseCaseDelegate
    /**
     * Each delegate expression is evaluated once, in declaration order, when DIContainer is first
     * accessed, and the object keeps that delegate. Reassigning the name a delegate came from
     * after that point does not change what these properties return.
     */
    val analyseAgainUseCase: AnalyseAgainUseCase by analyseAgainUseCaseDelegate
    val deleteDocumentUseCase: DeleteDocumentUseCase by deleteDocumentUseCaseDelegate
    val docTaxExportUseCase: DocTaxExportUseCase by docTaxExportUseCaseDelegate
    val documentSearchUseCase: DocumentSearchUseCase by documentSearchUseCaseDelegate
    /**
     * This is listed with the document use cases because it comes from the documents domain
     * package, even though it is a provider rather than a use case.
     */
    val documentSortCriteriaProvider: DocumentSortCriteriaProvider by documentSortCriteriaProviderDelegate
    val editDocumentUseCase: EditDocumentUseCase by editDocumentUseCaseDelegate
    val fetchDocByIdUseCase: FetchDocByIdUseCase by fetchDocByIdUseCaseDelegate
    val fetchDocTaxCategoryUseCase: FetchDocTaxCategoryUseCase by fetchDocTaxCategoryUseCaseDelegate
    val fetchDocumentUseCase: FetchDocumentUseCase by fetchDocumentUseCaseDelegate
    val resetUploadErrorUseCase: ResetUploadErrorUseCase by resetUploadErrorUseCaseDelegate
    val revisionLockUseCase: RevisionLockUseCase by revisionLockUseCaseDelegate
    val syncDocumentUseCase: SyncDocumentUseCase by syncDocumentUseCaseDelegate
    val uploadDocVerificationUseCase: UploadDocVerificationUseCase by uploadDocVerificationUseCaseDelegate
    val getPagesForDocumentUseCase: GetPagesForDocumentUseCase by getPagesForDocumentUseCaseDelegate
    val getPendingDocumentUseCase: GetPendingDocumentUseCase by getPendingDocumentUseCaseDelegate
    val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase by getMaxFileSizeAllowedUseCaseDelegate
    val setUploadErrorUseCase: SetUploadErrorUseCase by setUploadErrorUseCaseDelegate
    val consumeDocumentUseCase: ConsumeDocumentUseCase by consumeDocumentUseCaseDelegate
    val uploadDocumentUseCase: UploadDocumentUseCase by uploadDocumentUseCaseDelegate
    val fetchConversationDocumentsUseCase: FetchConversationDocumentsUseCase by fetchConversationDocumentsUseCaseDelegate
    val fetchOwnDocumentListUseCase: FetchOwnDocumentListUseCase by fetchOwnDocumentListUseCaseDelegate
    val removeLocalImagesUseCase: RemoveLocalImagesUseCase by removeLocalImagesUseCaseDelegate
    val removeThumbnailUseCase: RemoveThumbnailUseCase by removeThumbnailUseCaseDelegate
    val getUnprocessedDocumentIdsUseCase: GetUnprocessedDocumentIdsUseCase by getUnprocessedDocumentIdsUseCaseDelegate

    /**
     * The explicit type pins what the delegate's getValue must yield. A delegate for a different
     * type is rejected at compile time rather than failing at the first read.
     */
    val fetchDocumentsWithoutThumbnailUseCase: FetchDocumentsWithoutThumbnailUseCase by
    fetchDocumentsWithoutThumbnailUseCaseDelegate

    // DorbenorBox
    val addBoxDocUseCase: AddBoxDocUseCase by addBoxDocUseCaseDelegate
    /**
     * AddBoxDocUseCase and AddDocumentToBoxUseCase are distinct types with separate delegates, so
     * substituting one for the other here does not compile.
     */
    val addDocumentToBoxUseCase: AddDocumentToBoxUseCase by addDocumentToBoxUseCaseDelegate
    val editDorbenorBoxUseCase: EditDorbenorBoxUseCase by editDorbenorBoxUseCaseDelegate
    val fetchAllDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase by fetchAllDorbenorBoxUseCaseDelegate
    val fetchBoxRemovalHistoryUseCase: FetchBoxRemovalHistoryUseCase by fetchBoxRemovalHistoryUseCaseDelegate
    val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase by fetchDorbenorBoxUseCaseDelegate
    val moveBoxDocUseCase: MoveBoxDocUseCase by moveBoxDocUseCaseDelegate
    val registerNewBoxUseCase: RegisterNewBoxUseCase by registerNewBoxUseCaseDelegate

    /**
     * As above, this line wraps only for length, and the delegate is still bound when the object
     * is initialised.
     */
    val removeBoxDocumentsMarkedOfflineUseCase: RemoveBoxDocumentsMarkedOfflineUseCase
            by removeBoxDocumentsMarkedOfflineUseCaseDelegate

    val removeBoxDocUseCase: RemoveBoxDocUseCase by removeBoxDocUseCaseDelegate
    val removeDocFromBoxUseCase: RemoveDocFromBoxUseCase by removeDocFromBoxUseCaseDelegate

    // Reminders
    val fetchAllRemindersUseCase: FetchAllRemindersUseCase by fetchAllRemindersUseCaseDelegate

    // Tags
    val addNewTagUseCase: AddNewTagUseCase by addNewTagUseCaseDelegate
    val fetchAllRecentTagsUseCase: FetchAllRecentTagsUseCase by fetchAllRecentTagsUseCaseDelegate
    // Providers
    val unreadCountProvider: UnreadCountProvider by unreadCountProviderDelegate
    /**
     * The providers follow the same rule as the use cases: nothing is cached in DIContainer itself
     * beyond the delegate object.
     */
    val userCompanyProvider: UserCompanyProvider by userCompanyProviderDelegate
}
