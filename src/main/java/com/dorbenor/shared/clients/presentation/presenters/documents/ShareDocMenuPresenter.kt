/*
 * Presenter for a share menu over one or more documents that turns user clicks, the end of
 * document loading, and errors into ShareDocViewState events. Every event goes through
 * updateViewState, which emits on screenState from a coroutine in the inherited scope, so callers
 * never suspend. The view reads the same flow through sharedScreenState. The document ids, the
 * loaded documents and the download and validity checks come from BaseShareDocPresenter.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ShareDocMenuPresenter(
    documentIds: List<String>,
    deleteDocumentUseCase: DeleteDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    linkUseCase: ShareDocLinkUseCase,
    unlinkUseCase: ShareDocUnlinkUseCase,
    scope: CoroutineScope
) : BaseShareDocPresenter(
    documentIds,
    deleteDocumentUseCase,
    fetchDocByIdUseCase,
    linkUseCase,
    unlinkUseCase,
    scope
) {

    /**
     * Created with default settings, so there is no replay: a collector only sees states emitted
     * after it subscribes.
     */
    val screenState: MutableSharedFlow<ShareDocViewState> by lazy {
        MutableSharedFlow<ShareDocViewState>()
    }

    /**
     * Java callers see this getter as getScreenState_2. Typing it as SharedFlow keeps emit out of
     * reach of the view.
     */
    @get:JvmName("getScreenState_2")
    val sharedScreenState: SharedFlow<ShareDocViewState>
        get() {
            return screenState
        }

    fun onShareToSpaceClick() {
        updateViewState(ShareDocViewState.InitiateShareToSpaces(documentIds))
    }

    fun onExportClick() {
        // When canDownload is false, nothing is emitted and the click has no visible effect.
        if (canDownload()) {
            updateViewState(ShareDocViewState.InitiateDownload(documents))
        }
    }

    fun onShareToContactClick() {
        // Sharing to contacts is gated on the CREATE_SPACES license. Without it, the view gets the
        // license error instead of starting the share.
        if (DocumentActionRuleProvider.isLicenseAvailable(GeneralLicenses.CREATE_SPACES)) {
            updateViewState(ShareDocViewState.InitiateShareToContacts(documentIds))
        } else {
            updateViewState(ShareDocViewState.ShowLicenseError)
        }
    }

    override fun onDocumentsLoaded() {
        // When any document fails the canShare rule, the whole menu is dismissed rather than
        // partly shown.
        if (checkValidDocuments(DocumentActionRuleProvider::canShare)) {
            // Unlink is only offered for a single document that is already shared
            val isUnlinkHidden = documents.size > 1 || documents.none { it.shared }
            val shareToSpaceVisible = DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.ENABLED)
            // With one shared document this emits UpdateView(true, ...). Two documents give false
            // even if both are shared, and an empty list also gives false because none is true.
            updateViewState(ShareDocViewState.UpdateView(!isUnlinkHidden, shareToSpaceVisible))
        } else {
            updateViewState(ShareDocViewState.DismissView)
        }
    }

    override fun showError(error: ShareDocErrorState) {
        // Used as an expression with no else branch, so the compiler rejects this when a new error
        // case is left unmapped.
        val state = when (error) {
            ShareDocErrorState.DocumentNotFound -> {
                ShareDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_not_found))
            }
            ShareDocErrorState.GenericError -> {
                ShareDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            }
            ShareDocErrorState.LicenseError -> {
                ShareDocViewState.ShowLicenseError
            }
            ShareDocErrorState.PermissionError -> {
                ShareDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_denied))
            }
            // Pending and in-progress uploads share one locked message.
            ShareDocErrorState.UploadPendingError,
            ShareDocErrorState.UploadInProgressError -> {
                ShareDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_locked))
            }
        }
        updateViewState(state)
    }

    fun updateViewState(state: ShareDocViewState) {
        // With no active subscriber, emit on this replay-free flow returns at once and the state
        // is lost.
        scope.launch {
            screenState.emit(state)
        }
    }

    sealed class ShareDocViewState {
        object ShowLicenseError : ShareDocViewState()
        object DismissView : ShareDocViewState()
        data class UpdateView(val unlinkVisible: Boolean, val shareToSpaceVisible: Boolean) : ShareDocViewState()
        data class InitiateDownload(val documents: List<Document>) : ShareDocViewState()
        data class InitiateShareToContacts(val documentIds: List<String>) : ShareDocViewState()
        data class InitiateShareToSpaces(val documentIds: List<String>) : ShareDocViewState()
        /**
         * showError fills this with the result of StringResourceHelper.getString, not with the raw
         * SharedKeys value.
         */
        data class ShowError(val msgKey: String) : ShareDocViewState()
    }
}
