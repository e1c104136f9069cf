/*
 * Drives sharing and deleting for a fixed set of documents given by id, leaving the view-specific
 * reactions to subclasses through onDocumentsLoaded and showError. The documents are fetched once,
 * on first access, and onViewCreated checks that every id resolved before handing over to the
 * subclass. Results from the link and unlink use cases are collected from construction onward and
 * both feed one link-state flow. Delete results go to a separate flow and are collected only while
 * a delete is running. Each action first runs its permission rule through checkValidDocuments,
 * which stops at the first denied document.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

abstract class BaseShareDocPresenter(
    val documentIds: List<String>,
    private val deleteDocumentUseCase: DeleteDocumentUseCase,
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val linkDocUseCase: ShareDocLinkUseCase,
    private val unlinkDocUseCase: ShareDocUnlinkUseCase,
    scope: CoroutineScope,
) : Presenter(scope) {
    enum class ShareDocErrorState {
        GenericError,
        DocumentNotFound,
        LicenseError,
        PermissionError,
        UploadPendingError,
        UploadInProgressError
    }

    sealed class DocLinkState {
        object LinkProgress : DocLinkState()
        object UnlinkProgress : DocLinkState()
        data class Linked(val shareLink: String) : DocLinkState()
        object LinkError : DocLinkState()
        object Unlinked : DocLinkState()
        object NoNetwork : DocLinkState()
    }

    sealed class DeleteDocState {
        data object Error : DeleteDocState()
        data object Success : DeleteDocState()
        data class ConfirmDelete(val docIds: List<String>) : DeleteDocState()
    }

    /**
     * With no replay or buffer, an emit waits until every current subscriber has taken the value,
     * and a value emitted while nobody collects is dropped.
     */
    private val docLinkState: MutableSharedFlow<DocLinkState> by lazy {
        MutableSharedFlow()
    }

    private val deleteDocState: MutableSharedFlow<DeleteDocState> by lazy {
        MutableSharedFlow()
    }

    val linkDocState: SharedFlow<DocLinkState>
        get() = docLinkState

    val deleteDocStateFlow: SharedFlow<DeleteDocState>
        get() = deleteDocState

    /**
     * Compares counts only, so for example three ids that resolve to two documents fail and the
     * view gets DocumentNotFound.
     */
    private fun verifyLoadedDocuments() = documents.size == documentIds.size

    abstract fun onDocumentsLoaded()

    abstract fun showError(error: ShareDocErrorState)

    /**
     * This is usually the first read of documents, so the fetch runs here on the caller's thread.
     */
    override fun onViewCreated() {
        super.onViewCreated()

        if (!verifyLoadedDocuments()) {
            showError(ShareDocErrorState.DocumentNotFound)
            return
        }

        onDocumentsLoaded()
    }

    override fun destroy() {
        super.destroy()
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Fetched once and then reused by every method, so later reads never query the use case again.
     */
    protected val documents: List<Document> by lazy {
        fetchDocByIdUseCase.fetchWithAttributes(documentIds)
    }

    val firstDoc get() = documents.firstOrNull()

    /**
     * Returns false after showing the error for the first document denied by license, permission,
     * pending upload or running upload; any other state lets the loop continue, and an empty list
     * returns true. Example: A allowed, B DeniedPermission, C DeniedLicense gives PermissionError,
     * and C is never checked.
     */
    protected fun checkValidDocuments(rule: (document: Document) -> DocumentActionRuleProvider.ActionPermissionState): Boolean {
        for (doc in documents) {
            when (rule(doc)) {
                DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                    showError(ShareDocErrorState.LicenseError)
                    return false
                }
                DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                    showError(ShareDocErrorState.PermissionError)
                    return false
                }
                DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending -> {
                    showError(ShareDocErrorState.UploadPendingError)
                    return false
                }
                DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
                    showError(ShareDocErrorState.UploadInProgressError)
                    return false
                }
                else -> {
                    // No op
                }
            }
        }

        return true
    }

    /**
     * These collectors run for the life of the scope, so linkDocuments and unlinkDocuments only
     * trigger work and their outcomes arrive here rather than as return values.
     */
    init {
        scope.launch {
            linkDocUseCase.result.collect {
                onLinkDocStateChange(it)
            }
        }
        scope.launch {
            unlinkDocUseCase.result.collect {
                onUnlinkDocStateChange(it)
            }
        }
    }

    /**
     * All documents go to the use case in a single call on the IO launcher.
     */
    fun linkDocuments() {
        scope.launchIO {
            linkDocUseCase.execute(
                ShareDocLinkUseCase.Params(
                    documents
                )
            )
        }
    }

    fun canDownload(): Boolean {
        return checkValidDocuments(DocumentActionRuleProvider::canDownload)
    }

    /**
     * Unlinking handles one document at a time; more than one throws IllegalStateException before
     * any work is launched.
     */
    fun unlinkDocuments() {
        check(documents.size <= 1) { "Cannot unlink multiple documents" }

        scope.launchIO {
            unlinkDocUseCase.execute(
                ShareDocUnlinkUseCase.Params(
                    documents[0]
                )
            )
        }
    }

    /**
     * Holds the one active collector of delete results, cleared after the first result is handled
     * or on destroy.
     */
    private var deleteDocJob: Job? = null

    /**
     * Only a cached value equal to true skips confirmation; a missing or non-boolean value falls
     * through to ConfirmDelete, which carries all ids for the view to confirm.
     */
    fun onDeleteClick() {
        scope.launch {
            if (!checkValidDocuments(DocumentActionRuleProvider::canDelete)) return@launch

            if (MemoryCacheProvider.getValue("SkipDeleteConfirmation") == true) {
                // Cancelling any earlier collector first keeps a result from being handled twice
                // by overlapping deletes.
                deleteDocJob?.cancel()
                deleteDocJob = null
                // The collector is launched before execute is called, so the result of this delete
                // has a listener.
                deleteDocJob = scope.launch {
                    deleteDocumentUseCase.result.collect {
                        onDeleteDocumentResult(it)
                    }
                }

                // The delete runs on the Default dispatcher while this coroutine waits for execute
                // to return.
                withContext(Dispatchers.Default) {
                    if (documents.size == 1) {
                        deleteDocumentUseCase.execute(documents.first())
                    } else if (documents.size > 1) {
                        // Documents still waiting to upload are passed separately, so A, B, C with
                        // B pending become execute([A, C], [B]); with no documents nothing runs
                        // and the collector waits until destroy.
                        val uploadPending = documents.filter { DocumentActionRuleProvider.isUploadPending(it) }
                        deleteDocumentUseCase.execute(documents.filter { !uploadPending.contains(it) },
                            uploadPending)
                    }
                }
            } else {
                deleteDocState.emit(
                    DeleteDocState.ConfirmDelete(documentIds)
                )
            }
        }
    }

    /**
     * Both success kinds map to Success, and other results emit nothing; either way the collector
     * is cancelled, so only the first result of a delete reaches the view.
     */
    private suspend fun onDeleteDocumentResult(state: DeleteDocumentUseCase.Result) {
        when (state) {
            is DeleteDocumentUseCase.Result.Success,
            is DeleteDocumentUseCase.Result.SuccessWithMultiple -> {
                deleteDocState.emit(DeleteDocState.Success)
            }

            DeleteDocumentUseCase.Result.Error -> {
                deleteDocState.emit(DeleteDocState.Error)
            }

            else -> {}
        }
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Every link result, including Loading, becomes a state, so the view can show progress before
     * the link arrives.
     */
    private suspend fun onLinkDocStateChange(result: ShareDocLinkUseCase.Result) {
        when (result) {
            is ShareDocLinkUseCase.Result.Success -> {
                docLinkState.emit(DocLinkState.Linked(result.link))
            }

            is ShareDocLinkUseCase.Result.Error -> {
                docLinkState.emit(DocLinkState.LinkError)
            }

            is ShareDocLinkUseCase.Result.Loading -> {
                docLinkState.emit(DocLinkState.LinkProgress)
            }

            is ShareDocLinkUseCase.Result.NoNetwork -> {
                docLinkState.emit(DocLinkState.NoNetwork)
            }
        }
    }

    /**
     * A failed unlink emits the same LinkError as a failed link, so the view can only tell them
     * apart by which action it started.
     */
    private suspend fun onUnlinkDocStateChange(result: ShareDocUnlinkUseCase.Result) {
        when (result) {
            is ShareDocUnlinkUseCase.Result.Success -> {
                docLinkState.emit(DocLinkState.Unlinked)
            }

            is ShareDocUnlinkUseCase.Result.Error -> {
                docLinkState.emit(DocLinkState.LinkError)
            }

            is ShareDocUnlinkUseCase.Result.NoNetwork -> {
                docLinkState.emit(DocLinkState.NoNetwork)
            }

            is ShareDocUnlinkUseCase.Result.Loading -> {
                docLinkState.emit(DocLinkState.UnlinkProgress)
            }
        }
    }
}
