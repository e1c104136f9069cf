/*
 * Backs a conversation's document menu by turning load results, errors, clicks and
 * document-removal outcomes into ConvMenuViewState values on one shared flow. Document loading,
 * the share errors and canDownload come from BaseShareDocPresenter, and this class reacts through
 * the onDocumentsLoaded and showError overrides. onViewCreated must run before
 * onRemoveFromSpaceClick, because removal reads the conversationWrapper that it loads. Removal
 * results do not come back from the click; they arrive later on the use case's result flow, which
 * init collects, and are then mapped to states.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.Permissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only the first three constructor values are kept here; the rest are passed straight to
 * BaseShareDocPresenter.
 */
class ConversationMenuPresenter(
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase,
    private val conversationId: String,
    deleteDocumentUseCase: DeleteDocumentUseCase,
    documentIds: List<String>,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    linkDocUseCase: ShareDocLinkUseCase,
    unlinkDocUseCase: ShareDocUnlinkUseCase,
    scope: CoroutineScope,
) : BaseShareDocPresenter(
        documentIds,
        deleteDocumentUseCase,
        fetchDocByIdUseCase,
        linkDocUseCase,
        unlinkDocUseCase,
        scope
    ) {
    /**
     * Stays null until onViewCreated sets it, and is also null if the fetch finds no conversation;
     * removal then reports conversation-not-found.
     */
    var conversationWrapper: ConversationWrapper? = null
    /**
     * Built on first use with no replay buffer, so a state emitted while nothing collects
     * screenState is dropped, not kept for a later collector.
     */
    private val mutableScreenState by lazy {
        MutableSharedFlow<ConvMenuViewState>()
    }
    val screenState: SharedFlow<ConvMenuViewState>
        get() = mutableScreenState

    init {
        // Runs for as long as scope lives, so every removal result, including ones from later
        // clicks, reaches onRemoveSharedDocsResult.
        scope.launch {
            removeSharedDocumentsUseCase.result.collect(::onRemoveSharedDocsResult)
        }
    }

    /**
     * Result values other than the three named ones fall to the else branch and emit nothing.
     */
    fun onRemoveSharedDocsResult(state: RemoveSharedDocumentsUseCase.Result) {
        when (state) {
            RemoveSharedDocumentsUseCase.Result.Success -> {
                updateViewState(ConvMenuViewState.DocRemovedFromSpace)
            }

            RemoveSharedDocumentsUseCase.Result.NotAllRemovedError -> {
                updateViewState(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_not_all_documents_removed)))
            }

            RemoveSharedDocumentsUseCase.Result.Error -> {
                updateViewState(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }

            else -> {
                // Do nothing
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The conversation is fetched after the base setup has run.
        conversationWrapper = fetchConversationUseCase.fetchConversation(conversationId)
    }

    /**
     * A license error gets its own state so the view can handle it apart from the others; every
     * other error closes the menu with a message, and both upload-lock errors share one message.
     */
    override fun showError(error: ShareDocErrorState) {
        when (error) {
            ShareDocErrorState.DocumentNotFound -> {
                updateViewState(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_document_not_found)))
            }

            ShareDocErrorState.PermissionError -> {
                updateViewState(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_document_share_denied)))
            }

            ShareDocErrorState.LicenseError -> updateViewState(ConvMenuViewState.ShowLicenseError)
            ShareDocErrorState.GenericError -> updateViewState(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            ShareDocErrorState.UploadInProgressError, ShareDocErrorState.UploadPendingError -> updateViewState(
                ConvMenuViewState.DismissWithError(
                    StringResourceHelper.getString(SharedKeys.key_document_share_locked)
                )
            )
        }
    }

    /**
     * Print is shown only for exactly one document: one document gives UpdateView(true), while
     * zero or two give UpdateView(false).
     */
    override fun onDocumentsLoaded() {
        if (documents.size == 1) {
            updateViewState(ConvMenuViewState.UpdateView(true))
        } else {
            updateViewState(ConvMenuViewState.UpdateView(false))
        }
    }

    /**
     * When canDownload is false, print and download emit nothing at all.
     */
    fun onPrintClick() {
        if (canDownload()) {
            updateViewState(ConvMenuViewState.InitiatePrint(documents))
        }
    }

    fun onDownloadClick() {
        if (canDownload()) {
            updateViewState(ConvMenuViewState.InitiateDownload(documents))
        }
    }

    fun onRemoveFromSpaceClick() {
        scope.launchDefault {
            // Copies the field into a local, so one snapshot of the wrapper is used through the
            // whole removal.
            val conversationWrapper = conversationWrapper ?: run {
                withContext(Dispatchers.Main) {
                    mutableScreenState.emit(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_conversation_not_found)))
                }
                return@launchDefault
            }

            // Both permission checks run one after the other before the documents are looked at.
            val removeOwnedDocAllowed = conversationWrapper.conversationHelper
                .checkPermission(Permissions.Documents.REMOVE_OWN).execute()
            val removeOthersDocAllowed = conversationWrapper.conversationHelper
                .checkPermission(Permissions.Documents.REMOVE_OTHER).execute()

            // all is true on an empty selection, so an empty selection counts as owner-only.
            val hasOwnerOnlyDocsSelected =
                documents.all { it.isUserOwner }
            when {
                // && binds tighter than ||, so REMOVE_OTHER alone is enough. Example: docs not all
                // owned, REMOVE_OWN true and REMOVE_OTHER false leads to denied; docs all owned
                // with REMOVE_OWN true is allowed.
                hasOwnerOnlyDocsSelected && removeOwnedDocAllowed
                        || removeOthersDocAllowed -> {
                    removeSharedDocumentsUseCase.execute(
                        RemoveSharedDocumentsUseCase.Params(
                            documents,
                            conversationWrapper.conversationHelper,
                            conversationWrapper.conversationDTO
                        )
                    )
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        mutableScreenState.emit(ConvMenuViewState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_document_share_denied)))
                    }
                }
            }
        }
    }

    /**
     * Launches a new coroutine for each call, so it returns before the state is emitted.
     */
    fun updateViewState(state: ConvMenuViewState) {
        scope.launch {
            mutableScreenState.emit(state)
        }
    }

    sealed class ConvMenuViewState {
        data object ShowLicenseError : ConvMenuViewState()
        data object DocRemovedFromSpace : ConvMenuViewState()
        data class InitiateDownload(val documents: List<Document>) : ConvMenuViewState()
        data class InitiatePrint(val documents: List<Document>) : ConvMenuViewState()
        /**
         * msgKey carries the text that StringResourceHelper.getString returned, not the SharedKeys
         * key.
         */
        data class DismissWithError(val msgKey: String) : ConvMenuViewState()
        data class UpdateView(val isPrintVisible: Boolean) : ConvMenuViewState()
    }
}
