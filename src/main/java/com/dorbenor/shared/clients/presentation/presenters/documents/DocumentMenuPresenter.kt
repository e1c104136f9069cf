/*
 * Drives a document context menu for one or more selected documents, turning rule, feature and
 * license checks into view states for the UI. After the base class loads the documents,
 * onDocumentsLoaded works out which menu entries are visible and emits an UpdateView state. Click
 * handlers then check per-document rules and emit either an action state, such as download, print,
 * share or task creation, or nothing. Archive, unarchive and expiry changes are started on the
 * scope through the edit use case, and their completion states are emitted right after launching,
 * without waiting for the edit. All states go through updateViewState into one shared flow, and
 * share errors reported by the base class reach the same flow through showError.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.extensions.expiry
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.toDate
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.PublicDocumentStatus

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DocumentMenuPresenter (
    private val editDocumentsUseCase: EditDocumentUseCase,
    deleteDocumentUseCase: DeleteDocumentUseCase,
    private val fetchAccountStatusUseCase: FetchAccountStatusUseCase,
    documentIds: List<String>,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    linkDocUseCase: ShareDocLinkUseCase,
    unlinkDocUseCase: ShareDocUnlinkUseCase,
    scope: CoroutineScope
) : BaseShareDocPresenter(documentIds, deleteDocumentUseCase, fetchDocByIdUseCase, linkDocUseCase, unlinkDocUseCase, scope) {

    /**
     * Each state the menu can emit; the object variants carry no data, while the others carry the
     * message, flags, documents or ids the UI needs to act.
     */
    sealed class DocumentMenuViewState {
        data class ShowError(val msgKey: String) : DocumentMenuViewState()
        /**
         * Visibility flags for the menu entries, computed once in onDocumentsLoaded from the
         * loaded documents.
         */
        data class UpdateView(
            val isTaskVisible: Boolean,
            val isPrintVisible: Boolean,
            val isExpiryVisible: Boolean,
            val isArchiveVisible: Boolean,
            val isUnarchiveVisible: Boolean,
        ) : DocumentMenuViewState()

        data class UnarchiveComplete(val documents: List<Document>) : DocumentMenuViewState()
        data class ArchiveComplete(val documents: List<Document>) : DocumentMenuViewState()
        data class InitiateDownload(val documents: List<Document>) : DocumentMenuViewState()
        data class InitiatePrint(val documents: List<Document>) : DocumentMenuViewState()
        data class InitiateShareToContacts(val documentIds: List<String>) : DocumentMenuViewState()
        data class ShowCreateTask(val document: Document) : DocumentMenuViewState()
        data class ShowShareModeSelection(val documentIds: List<String>) : DocumentMenuViewState()
        object ShowExpirationDialog : DocumentMenuViewState()
        data class ShowPremiumInfo(val premiumFeature: PremiumFeature) : DocumentMenuViewState()
        object ShowLicenseError : DocumentMenuViewState()
        object SetExpiryComplete : DocumentMenuViewState()
    }

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * value, and states sent while nobody collects are lost.
     */
    private val _screenState: MutableSharedFlow<DocumentMenuViewState> by lazy { MutableSharedFlow() }
    val screenState: SharedFlow<DocumentMenuViewState>
        get() = _screenState

    /**
     * Both upload errors map to the same locked message, and LicenseError becomes ShowLicenseError
     * rather than a message state.
     */
    override fun showError(error: ShareDocErrorState) {
        val viewState = when (error) {
            ShareDocErrorState.GenericError -> DocumentMenuViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            ShareDocErrorState.DocumentNotFound -> DocumentMenuViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_not_found))
            ShareDocErrorState.LicenseError -> DocumentMenuViewState.ShowLicenseError
            ShareDocErrorState.PermissionError -> DocumentMenuViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_denied))
            ShareDocErrorState.UploadInProgressError -> DocumentMenuViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_locked))
            ShareDocErrorState.UploadPendingError -> DocumentMenuViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_locked))
        }
        updateViewState(viewState)
    }

    /**
     * Launches one coroutine per state so callers never suspend; the emit then waits inside that
     * coroutine for collectors.
     */
    fun updateViewState(state: DocumentMenuViewState) {
        scope.launch {
            _screenState.emit(state)
        }
    }

    /**
     * Relies on at least one loaded document, since the first one is read unconditionally.
     */
    override fun onDocumentsLoaded() {
        // Set task, print & expiry date visibility
        val document: Document = documents[0]
        val archiveStatus: Pair<Boolean, Boolean> = checkArchiveStatus()
        val isArchiveVisible = archiveStatus.first
        val isUnarchiveVisible = archiveStatus.second
        val isTaskFeatureAccessible =
            DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.REMINDER)
        // A document counts as done when its status is DONE or CLASSIFIED, or when its upload has
        // finished even if the status is neither.
        val isDocumentDone =
            document.status == PublicDocumentStatus.DONE ||
                document.status == PublicDocumentStatus.CLASSIFIED ||
                document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_DONE
        // Tasks allow a selection of size zero or one, while expiry and print need exactly one;
        // with two documents selected only the archive flags can be true.
        val isTaskVisible = (
            documents.size <= 1 &&
                isTaskFeatureAccessible &&
                isDocumentDone
            )

        val isExpiryVisible = if (documents.size == 1 && isDocumentDone) {
            checkExpiryStatus(document)
        } else {
            false
        }

        val isPrintVisible = documents.size == 1

        updateViewState(
            DocumentMenuViewState.UpdateView(
                isTaskVisible = isTaskVisible,
                isPrintVisible = isPrintVisible,
                isExpiryVisible = isExpiryVisible,
                isArchiveVisible = isArchiveVisible,
                isUnarchiveVisible = isUnarchiveVisible,
            )
        )
    }

    /**
     * Yields true only when SET_EXPIRY_DATE is available, the document has no expiry yet, EDIT is
     * not forbidden and it has no lock duration; a disabled feature makes takeIf return null,
     * which the elvis turns into false.
     */
    fun checkExpiryStatus(document: Document): Boolean {
        return DocumentActionRuleProvider
            .isFeatureAvailable(FunctionOptions.Document.DynamicActions.SET_EXPIRY_DATE)
            .takeIf { it }?.run {
                val editable = with(document.forbiddenActions) {
                    !contains(DocumentAction.EDIT) &&
                    document.lockDuration == null
                }
                if (document.expiry == null && editable) {
                    DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DOCUMENT_EXPIRATION)
                    true
                } else {
                    false
                }
            } ?: false
    }

    /**
     * Calls the use case synchronously and passes its possibly null result straight through.
     */
    fun getAccountStatus(): AccountStatus? = fetchAccountStatusUseCase.fetch()

    /**
     * Returns a pair of (archive visible, unarchive visible) for the whole selection.
     */
    fun checkArchiveStatus(): Pair<Boolean, Boolean> {

        fun allDocumentsRead(): Boolean {
            return documents.all { document ->
                document.read
            }
        }

        fun allDocumentsUnreadAndUploadFinished(): Boolean {
            return documents.all { document ->
                !document.read && !DocumentActionRuleProvider.isUploadPending(document)
            }
        }

        // With the archive feature off neither entry is shown, whatever the documents' states.
        return if (!DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.ARCHIVE)) {
            Pair(false, false)
        } else {
            // The first matching branch wins: all unread and uploaded gives (true, false), all
            // read gives (false, true), and one read plus one unread gives (true, true); an empty
            // list matches the first branch because all is true on an empty collection.
            when {
                allDocumentsUnreadAndUploadFinished() -> Pair(true, false)
                allDocumentsRead() -> Pair(false, true)
                else -> Pair(true, true)
            }
        }
    }

    fun onArchiveClick() {
        if (checkValidDocuments { document -> DocumentActionRuleProvider.canEdit(document) }) {
            archiveDocuments()
        }
    }

    /**
     * Only unread documents without a pending upload are archived, so a mixed selection archives a
     * subset and ArchiveComplete lists just that subset; if nothing remains, no edit runs and no
     * state is emitted.
     */
    fun archiveDocuments() {
        val filteredDocuments: List<Document> = documents
            .filter { document -> !DocumentActionRuleProvider.isUploadPending(document) }
            .filter { document -> !document.read }

        if (filteredDocuments.isNotEmpty()) {
            scope.launchDefault {
                editDocumentsUseCase.setAsArchived(filteredDocuments)
            }

            // Emitted right after the edit is launched, without waiting for it to finish.
            updateViewState(DocumentMenuViewState.ArchiveComplete(filteredDocuments))
        }
    }

    /**
     * Guarded by the same canEdit rule as archiving before calling setAsUnarchived.
     */
    fun onMarkAsUnreadClick() {
        if (checkValidDocuments { document -> DocumentActionRuleProvider.canEdit(document) }) {
            setAsUnarchived()
        }
    }

    /**
     * Mirrors archiveDocuments: keeps read documents without a pending upload, marks them
     * unarchived and emits UnarchiveComplete with that subset, or does nothing if the subset is
     * empty.
     */
    fun setAsUnarchived() {
        val filteredDocuments: List<Document> = documents
            .filter { document -> !DocumentActionRuleProvider.isUploadPending(document) }
            .filter { document -> document.read }

        if (filteredDocuments.isNotEmpty()) {
            scope.launchDefault {
                editDocumentsUseCase.setAsUnarchived(filteredDocuments)
            }

            updateViewState(DocumentMenuViewState.UnarchiveComplete(filteredDocuments))
        }
    }

    /**
     * Uses the same canDownload check as printing and hands over the full document list.
     */
    fun onDownloadClick() {
        if (canDownload()) {
            updateViewState(DocumentMenuViewState.InitiateDownload(documents))
        }
    }

    /**
     * Needs both the CREATE_TASKS license and canEditTasks for every checked document; the task
     * screen opens for the first document only.
     */
    fun onTaskClick() {
        if (
            DocumentActionRuleProvider.isLicenseAvailable(GeneralLicenses.CREATE_TASKS) &&
            checkValidDocuments { document -> DocumentActionRuleProvider.canEditTasks(document) }
        ) {
            updateViewState(DocumentMenuViewState.ShowCreateTask(documents[0]))
        }
    }

    /**
     * When the space feature is enabled the user first picks a share mode; otherwise sharing goes
     * straight to contacts, and both paths pass ids rather than loaded documents.
     */
    fun onShareClick() {
        if (checkValidDocuments { document -> DocumentActionRuleProvider.canShare(document) }) {
            if (DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.ENABLED)) {
                updateViewState(DocumentMenuViewState.ShowShareModeSelection(documentIds))
            } else {
                updateViewState((DocumentMenuViewState.InitiateShareToContacts(documentIds)))
            }
        }
    }

    fun onPrintClick() {
        if (canDownload()) {
            updateViewState((DocumentMenuViewState.InitiatePrint(documents)))
        }
    }

    /**
     * Without the DOCUMENT_EXPIRATION license, premium info for DOC_EXPIRY is shown instead of the
     * expiration dialog.
     */
    fun onSetExpiryClick() {
        if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DOCUMENT_EXPIRATION)) {
            updateViewState((DocumentMenuViewState.ShowExpirationDialog))
        } else {
            updateViewState((DocumentMenuViewState.ShowPremiumInfo(PremiumFeature.DOC_EXPIRY)))
        }
    }

    /**
     * Writes the expiration attribute of the first document only, converting the date with toDate,
     * and emits SetExpiryComplete without waiting for the write.
     */
    fun setExpirationDate(date: Date) {
        scope.launchDefault {
            editDocumentsUseCase.updateAttributeValue(
                documentId = documents[0].fId,
                type = DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE,
                value = date.toDate()
            )
        }
        updateViewState(DocumentMenuViewState.SetExpiryComplete)
    }
}
