/*
 * Loads the documents for the given ids when the view is created, checks each one against the
 * delete rules and passes the allowed ones to the delete use case. Outcomes come back through the
 * use case's result flow, collected in initObservers, and are mapped to view states on
 * screenState. Denials and progress are also emitted on screenState. onViewCreated must find at
 * least one document before performDelete runs, because performDelete reads documents.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase.Result
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider.ActionPermissionState
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Presenter to view and handle delete document screen
 */
class DeleteDocPresenter(
    private val deleteDocumentUseCase: DeleteDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val documentIds: List<String>,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentIds.first(), scope) {

    /**
     * Set only when onViewCreated fetches a non-empty list, and read by performDelete.
     */
    lateinit var documents: List<Document>

    /**
     * With the default MutableSharedFlow settings nothing is replayed, so states emitted while no
     * view is collecting are dropped.
     */
    val screenState by lazy { MutableSharedFlow<DeleteDocViewState>() }

    fun getScreenState(): SharedFlow<DeleteDocViewState> = screenState

    /**
     * A single long-lived collector that turns every use case result into view states.
     */
    override fun initObservers(): List<Job> = listOf(
        scope.launch {
            deleteDocumentUseCase.result.collect {
                onDeleteDocStateChange(it)
            }
        }
    )

    override fun onViewCreated() {
        super.onViewCreated()
        // All ids are fetched here, while the base presenter was given only the first id.
        val fetchedDocuments = fetchDocByIdUseCase.fetchWithAttributes(documentIds)
        if (fetchedDocuments.isEmpty()) {
            showDocNotFoundError()
        } else {
            documents = fetchedDocuments
        }
    }

    /**
     * Deletes the loaded documents that are allowed to be deleted.
     *
     * @param skipDeleteConfirmation : stored as the choice to skip the delete confirmation
     */
    fun performDelete(skipDeleteConfirmation: Boolean) {
        scope.launchDefault {
            // Progress is emitted on Main before any permission check runs, so error states from
            // validDocument arrive after it.
            withContext(Dispatchers.Main) { screenState.emit(DeleteDocViewState.ShowProgress) }
            // The choice is stored under a fixed key before any deletion, whatever the outcome.
            MemoryCacheProvider.setValue("SkipDeleteConfirmation", skipDeleteConfirmation)

            // With one document, a refused check deletes nothing, and the error state it emitted
            // is the only feedback.
            if (documents.size == 1) {
                val document = documents[0]
                if (document.validDocument()) {
                    deleteDocumentUseCase.execute(document)
                }
            } else if (documents.size > 1) {
                // Each document is checked once, and every refused document emits its own state,
                // so three refusals give three states.
                val validDocuments = documents.filter { it.validDocument() }
                // documents still uploading are removed directly instead of being moved to the trash
                val documentsToSkipTrash = validDocuments.filter { DocumentActionRuleProvider.isUploadPending(it) }
                // Example: valid A (upload pending), B and C give skip-trash [A] and trash [B, C].
                // Membership uses Document equality.
                val documentsToPutIntoTrash = validDocuments.filter { !documentsToSkipTrash.contains(it) }
                deleteDocumentUseCase.execute(
                    documentsToMarkAsDeleted = documentsToPutIntoTrash,
                    localDocumentsToDelete = documentsToSkipTrash
                )
            }
        }
    }

    override fun showDocNotFoundError() {
        // Emitted on the presenter scope, not switched to Main as in performDelete.
        scope.launch {
            screenState.emit(DeleteDocViewState.ShowDocNotFoundError)
        }
    }

    override fun destroy() {
        // Base teardown runs first, then the use case releases its own resources.
        super.destroy()
        deleteDocumentUseCase.cleanUp()
    }

    /**
     * On success the message is emitted before ShowComplete, so the view sees both in that order.
     * Result types not matched here are ignored.
     */
    suspend fun onDeleteDocStateChange(state: Result) {
        when (state) {
            is Result.Success, Result.SuccessWithMultiple -> {
                screenState.emit(DeleteDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_has_been_deleted)))
                screenState.emit(DeleteDocViewState.ShowComplete)
            }

            is Result.Error -> screenState.emit(
                DeleteDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry))
            )

            else -> Unit
        }
    }

    /**
     * Declared inside the presenter so it can emit on screenState. Each denial emits its own state
     * and returns false. Any other permission state counts as deletable.
     */
    suspend fun Document.validDocument(): Boolean {
        return when (DocumentActionRuleProvider.canDelete(this)) {
            ActionPermissionState.DeniedLicense -> {
                withContext(Dispatchers.Main) { screenState.emit(DeleteDocViewState.ShowLicenseError) }
                false
            }

            ActionPermissionState.DeniedPermission -> {
                withContext(Dispatchers.Main) {
                    screenState.emit(
                        DeleteDocViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_document_share_denied)
                        )
                    )
                }
                false
            }

            ActionPermissionState.DeniedUploading -> {
                withContext(Dispatchers.Main) {
                    screenState.emit(
                        DeleteDocViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_cant_delete_document_still_uploading)
                        )
                    )
                }
                false
            }

            else -> true
        }
    }

    /**
     * View states emitted on screenState. ShowError carries an already resolved string, not a
     * resource id.
     */
    sealed class DeleteDocViewState {
        data object ShowProgress : DeleteDocViewState()
        data class ShowError(val messageId: String) : DeleteDocViewState()
        data object ShowComplete : DeleteDocViewState()
        data object ShowLicenseError : DeleteDocViewState()
        data object ShowDocNotFoundError : DeleteDocViewState()
    }
}
