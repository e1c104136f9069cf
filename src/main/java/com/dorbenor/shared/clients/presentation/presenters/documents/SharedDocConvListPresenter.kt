/*
 * Drives a screen that lists the conversations one document is shared in, and turns user actions
 * and use-case results into states on a shared flow for the view to collect. When the base
 * presenter reports loaded documents, the first one becomes the current document, a link/share
 * state is emitted, and the conversation fetch starts. Fetch and removal results arrive by
 * collecting each use case's result flow, and are then mapped to view states. onDocumentsLoaded
 * must run before any method that reads currentDocument, and destroy releases both use cases.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.documents.SharedDocConvListPresenter.SharedDocConvViewState.*
import com.dorbenor.shared.clients.util.StringResourceHelper.getString

import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SharedDocConvListPresenter(
    private val fetchConversationsUseCase: FetchAllConversationsWithDocumentUseCase,
    private val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase,
    deleteDocumentUseCase: DeleteDocumentUseCase,
    documentIds: List<String>,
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
     * Set only in onDocumentsLoaded; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentDocument: Document

    /**
     * Holds the collector of the removal result flow, so repeated removals reuse one live
     * collector instead of stacking new ones.
     */
    private var removeResultJob: Job? = null

    /**
     * With no replay, a state emitted while the view is not collecting is dropped rather than
     * queued.
     */
    private val screenState by lazy { MutableSharedFlow<SharedDocConvViewState>() }
    val screenStateFlow: SharedFlow<SharedDocConvViewState>
        get() = screenState

    fun onConversationClick(conversation: ConversationWrapper) {
        updateViewState(NavigateToConversation(conversation))
    }

    fun onRemoveConversationClick(item: ConversationWrapper) {
        updateViewState(ConfirmRemoveConv(item))
    }

    fun onRemoveLinkClick() {
        // Depends on currentDocument, so it is only valid after documents have loaded.
        updateViewState(ConfirmDeleteLink(currentDocument.title))
    }

    fun removeDocFromConv(convItem: ConversationWrapper) {
        // The check is true for both null and a finished job, so a new collector is launched in
        // either case.
        if (removeResultJob?.isActive != true) removeResultJob = scope.launch {
            removeSharedDocumentsUseCase.result.collect {
                onRemoveSharedDocsResult(it)
            }
        }
        // Its outcome is not returned here; Removing, Success or Error reach
        // onRemoveSharedDocsResult through the collector above.
        scope.launchDefault {
            removeSharedDocumentsUseCase.execute(
                RemoveSharedDocumentsUseCase.Params(
                    listOf(currentDocument),
                    convItem.conversationHelper,
                    convItem.conversationDTO
                )
            )
        }
    }

    override fun onDocumentsLoaded() {
        // Requires documents to be non-empty, otherwise this throws.
        currentDocument = documents[0]
        // The document's shared flag is reported to the view as whether the share link is active.
        val isLinkActive = currentDocument.shared
        val isShareAllowed = DocumentActionRuleProvider.isShareAllowed(currentDocument)
        updateViewState(UpdateView(isLinkActive, isShareAllowed))
        // Conversations are fetched only after currentDocument is set, because result handling
        // reads it.
        loadConversationsForDoc()
    }

    override fun showError(error: ShareDocErrorState) {
        updateViewState(
            when (error) {
                ShareDocErrorState.PermissionError -> ShowError(getString(SharedKeys.key_document_share_denied))
                ShareDocErrorState.GenericError -> ShowError(getString(SharedKeys.key_unknown_failure))
                ShareDocErrorState.LicenseError -> ShowLicenseError
                ShareDocErrorState.DocumentNotFound -> ShowError(getString(SharedKeys.key_document_not_found))
                // Both upload states map to the same locked-share message.
                ShareDocErrorState.UploadInProgressError, ShareDocErrorState.UploadPendingError ->
                    ShowError(getString(SharedKeys.key_document_share_locked))
            }
        )
    }

    fun loadConversationsForDoc() {
        // No job is kept here, so each call launches another collector of the fetch result flow.
        scope.launch {
            fetchConversationsUseCase.result.collect { onDocConversationsResult(it) }
        }
        scope.launchDefault {
            fetchConversationsUseCase.execute(
                FetchAllConversationsWithDocumentUseCase.Params(
                    documentId = documentIds.first()
                )
            )
        }
    }

    /**
     * Keeps only conversations that are not expired, not restricted for an unactivated account and
     * not invitations, then works out per conversation whether removal is allowed. Null permission
     * answers count as false through the == true checks. For example, an owner with REMOVE_OWN
     * true can remove, while a non-owner needs REMOVE_OTHER true.
     */
    fun getConvInfoItems(
        document: Document,
        convList: List<ConversationWrapper>
    ): List<ConversationStateInfo> {
        val infoItems = ArrayList<ConversationStateInfo>()
        convList
            .filter {
                !it.conversationHelper.isExpired() &&
                        it.conversationDTO.restrictionReason != RestrictionReason.ACCOUNT_NOT_ACTIVATED &&
                        !it.conversationDTO.invitation
            }
            .forEach { convWrapper ->
                // Items are only added once both permission checks have reported back
                convWrapper.conversationHelper
                    .checkPermission(Permissions.Documents.REMOVE_OWN)
                    .execute { canRemoveOwn, _ ->
                        convWrapper.conversationHelper
                            .checkPermission(Permissions.Documents.REMOVE_OTHER)
                            .execute { canRemoveOther, _ ->
                                val canRemove = (document.isUserOwner && canRemoveOwn == true) ||
                                        canRemoveOther == true
                                infoItems.add(ConversationStateInfo(convWrapper, document.shared, canRemove))
                            }
                    }
            }
        // The list is returned as soon as forEach ends, so it holds only the items whose
        // permission callbacks have already run.
        infoItems.trimToSize()
        return infoItems
    }

    /**
     * Maps each fetch result to one view state, emitted directly because it already runs inside
     * the collecting coroutine.
     */
    suspend fun onDocConversationsResult(result: FetchAllConversationsWithDocumentUseCase.Result) {
        when (result) {
            FetchAllConversationsWithDocumentUseCase.Result.NoConversations -> {
                screenState.emit(ShowNoConversations)
            }
            is FetchAllConversationsWithDocumentUseCase.Result.LoadedWithHelper -> {
                // Reads currentDocument, so a LoadedWithHelper result that arrives before
                // onDocumentsLoaded would throw.
                screenState.emit(ShowConversations(getConvInfoItems(currentDocument, result.conversationWrappers)))
            }
            is FetchAllConversationsWithDocumentUseCase.Result.Error -> {
                screenState.emit(ShowError(getString(SharedKeys.key_unknown_failure)))
            }
            is FetchAllConversationsWithDocumentUseCase.Result.Loading -> {
                screenState.emit(ShowProgress)
            }
        }
    }

    /**
     * Both error kinds show the same generic failure text.
     */
    suspend fun onRemoveSharedDocsResult(result: RemoveSharedDocumentsUseCase.Result) {
        screenState.emit(
            when (result) {
                is RemoveSharedDocumentsUseCase.Result.Removing -> ShowProgress
                is RemoveSharedDocumentsUseCase.Result.Success -> ShowConversationRemoved
                is RemoveSharedDocumentsUseCase.Result.Error -> ShowError(getString(SharedKeys.key_unknown_failure))
                is RemoveSharedDocumentsUseCase.Result.NotAllRemovedError -> ShowError(getString(SharedKeys.key_unknown_failure))
            }
        )
    }

    fun updateViewState(state: SharedDocConvViewState) {
        // Each state is emitted in its own coroutine, so the order of states from separate calls
        // depends on how the scope schedules them.
        scope.launch { screenState.emit(state) }
    }

    /**
     * Cleans up base resources first, then the two use cases owned by this presenter.
     */
    override fun destroy() {
        super.destroy()
        fetchConversationsUseCase.cleanUp()
        removeSharedDocumentsUseCase.cleanUp()
    }

    /**
     * Every state the view can receive on screenStateFlow: content updates, progress, errors, and
     * one-off navigation or confirmation requests.
     */
    sealed class SharedDocConvViewState {

        data class UpdateView(val isLinkActive: Boolean, val isShareAllowed: Boolean): SharedDocConvViewState()

        object ShowLicenseError : SharedDocConvViewState()

        object ShowNoConversations : SharedDocConvViewState()

        object ShowProgress : SharedDocConvViewState()

        object ShowConversationRemoved : SharedDocConvViewState()

        data class ShowConversations(val conversations: List<ConversationStateInfo>) : SharedDocConvViewState()

        /**
         * Holds the text already resolved by getString, not the key.
         */
        data class ShowError(val msgKey: String) : SharedDocConvViewState()

        data class NavigateToConversation(val conversation: ConversationWrapper) : SharedDocConvViewState()

        data class ConfirmRemoveConv(val conversation: ConversationWrapper): SharedDocConvViewState()

        /**
         * Carries the current document's title for the confirmation shown before the link is
         * removed.
         */
        data class ConfirmDeleteLink(val docTitle: String): SharedDocConvViewState()
    }
}
