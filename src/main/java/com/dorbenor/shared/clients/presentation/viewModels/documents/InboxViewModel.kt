/*
 * Turns the results of several document use cases into screen states and emits them on shared
 * flows for the UI to collect. The init block starts four collectors, one for each result stream:
 * unarchived documents, failed uploads, activation email and delete. The public suspend methods
 * only start a use case, and the outcome arrives later through those collectors. The two fetch
 * methods emit a loading state before starting their use case. Adding a tag, the redeem link,
 * resetting an upload and archiving return a value directly or nothing, and use no state flow.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchFailedUploadsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.util.StringResourceHelper

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class InboxViewModel constructor(
    private val deleteDocumentUseCase: DeleteDocumentUseCase,
    private val fetchUnarchivedDocsUseCase: FetchUnarchivedDocsUseCase,
    private val fetchFailedUploadsUseCase: FetchFailedUploadsUseCase,
    private val activationEmailUseCase: ActivationEmailUseCase,
    private val addTagUseCase: AddNewTagUseCase,
    private val redeemLinkUseCase: FetchRedeemLinkUseCase,
    private val editDocumentUseCase: EditDocumentUseCase,
    private val resetUploadErrorUseCase: ResetUploadErrorUseCase
) : ViewModel() {

    /**
     * A MutableSharedFlow created with no arguments has no replay and no buffer. Emit suspends
     * until every current subscriber has taken the value, and a value emitted while nobody
     * collects is lost, so the UI must collect before it triggers a fetch.
     */
    private val unarchivedDocumentState:
            MutableSharedFlow<FetchUnarchivedDocumentState> by lazy { MutableSharedFlow() }
    fun getFetchUnarchivedDocumentState():
            SharedFlow<FetchUnarchivedDocumentState> = unarchivedDocumentState

    private val failedUploadsState:
            MutableSharedFlow<FetchFailedUploadsState> by lazy { MutableSharedFlow() }
    fun getFailedUploadsSharedState():
            SharedFlow<FetchFailedUploadsState> = failedUploadsState

    private val deleteDocumentState: MutableSharedFlow<DeleteDocumentState> by lazy { MutableSharedFlow() }
    fun getDeleteDocumentSharedState(): SharedFlow<DeleteDocumentState> = deleteDocumentState

    /**
     * Receives the mapped activation-email states from onSendEmailResult.
     */
    private val sendEmailState: MutableSharedFlow<SendActivationEmailState> by lazy { MutableSharedFlow() }

    init {
        // A collect call does not return until its flow completes, so each stream gets its own
        // launch and one stream cannot hold up the others.
        launch {
            fetchUnarchivedDocsUseCase.result.collect { result ->
                onFetchUnarchivedDocumentsResult(result)
            }
        }
        launch {
            fetchFailedUploadsUseCase.result.collect { result ->
                onFetchFailedUploadsResult(result)
            }
        }
        launch {
            activationEmailUseCase.result.collect { result ->
                onSendEmailResult(result)
            }
        }
        launch {
            deleteDocumentUseCase.result.collect { result ->
                onDeleteDocStateChange(result)
            }
        }
    }

    /**
     * Returns nothing; success or failure reaches the UI later through deleteDocumentState, by way
     * of onDeleteDocStateChange.
     */
    suspend fun deleteDocuments(documentId: String) {
        deleteDocumentUseCase.execute(documentId)
    }

    /**
     * ShowLoading is emitted before execute, so collectors see it ahead of any result that the use
     * case publishes.
     */
    suspend fun fetchUnarchivedDocuments() {
        unarchivedDocumentState.emit(FetchUnarchivedDocumentState.ShowLoading)
        fetchUnarchivedDocsUseCase.execute()
    }

    /**
     * Same order as fetchUnarchivedDocuments: ShowLoading first, then the failed-uploads result
     * through the init collector.
     */
    suspend fun fetchUploadFailedDocuments() {
        failedUploadsState.emit(FetchFailedUploadsState.ShowLoading)
        fetchFailedUploadsUseCase.execute()
    }

    suspend fun addTag(tagName: String, tagColor: String) {
        val params = AddNewTagUseCase.Params(
            tagName = tagName,
            color = tagColor
        )
        addTagUseCase.execute(params)
    }

    /**
     * Synchronous call that passes on the use case's value unchanged, which may be null.
     */
    fun getDeeplinkForRedeem(): String? = redeemLinkUseCase.fetch()

    /**
     * Returns the use case's Boolean directly instead of reporting through a state flow.
     */
    suspend fun setReUpload(doc: Document): Boolean = resetUploadErrorUseCase.execute(doc)

    suspend fun setAsArchived(documentId: String) {
        editDocumentUseCase.setAsArchived(documentId = documentId)
    }

    /**
     * Calls cleanUp on the delete, unarchived-fetch and edit use cases.
     */
    override fun onCleared() {
        deleteDocumentUseCase.cleanUp()
        fetchUnarchivedDocsUseCase.cleanUp()
        editDocumentUseCase.cleanUp()
    }

    /**
     * Maps Error, Loading and Loaded one to one onto the matching state; a result of any other
     * kind emits nothing.
     */
    private suspend fun onFetchFailedUploadsResult(result: FetchFailedUploadsUseCase.Result) {
        when {
            result is FetchFailedUploadsUseCase.Result.Error -> {
                failedUploadsState.emit(FetchFailedUploadsState.ShowError)
            }
            result is FetchFailedUploadsUseCase.Result.Loading -> {
                failedUploadsState.emit(FetchFailedUploadsState.ShowLoading)
            }
            result is FetchFailedUploadsUseCase.Result.Loaded -> {
                // Any exception from the emit is logged and swallowed, which keeps the collector
                // started in init running; if it escaped, it would end that collection.
                try {
                    failedUploadsState.emit(FetchFailedUploadsState.Loaded(result.uploadFailedDocs))
                } catch (e: Exception) {
                    e.log()
                }
            }
        }
    }

    /**
     * Error and Loading are matched by equality and Loaded by type; a result matching none of the
     * three emits nothing.
     */
    private suspend fun onFetchUnarchivedDocumentsResult(result: FetchUnarchivedDocsUseCase.Result) {
        when {
            (result == FetchUnarchivedDocsUseCase.Result.Error) -> {
                unarchivedDocumentState.emit(FetchUnarchivedDocumentState.ShowError)
            }
            (result is FetchUnarchivedDocsUseCase.Result.Loaded) -> {
                try {
                    // Nothing is emitted when valid() is false. Otherwise an empty list becomes
                    // ShowNothingFound and, for example, three documents become Loaded with those
                    // three.
                    if (result.documents.valid()) {
                        val documentsState = when (result.documents.isEmpty()) {
                            true -> FetchUnarchivedDocumentState.ShowNothingFound
                            false -> FetchUnarchivedDocumentState.Loaded(result.documents)
                        }
                        unarchivedDocumentState.emit(documentsState)
                    }
                } catch (e: Exception) {
                    e.log()
                }
            }
            result == FetchUnarchivedDocsUseCase.Result.Loading -> {
                unarchivedDocumentState.emit(FetchUnarchivedDocumentState.ShowLoading)
            }
        }
    }

    /**
     * The result may be null. Null maps to Error carrying the localized unknown-failure text,
     * while an Error result carries its exception's message, which can itself be null.
     */
    private suspend fun onSendEmailResult(result: ActivationEmailUseCase.Result?) {
        val state = when (result) {
            is ActivationEmailUseCase.Result.NoNetwork -> SendActivationEmailState.NoNetwork
            is ActivationEmailUseCase.Result.EmailSent -> SendActivationEmailState.EmailSent
            is ActivationEmailUseCase.Result.AlreadyActive -> SendActivationEmailState.UserAlreadyActive
            is ActivationEmailUseCase.Result.NotFound -> SendActivationEmailState.UserNotFound
            is ActivationEmailUseCase.Result.Error -> SendActivationEmailState.Error(result.e?.message)
            null -> SendActivationEmailState.Error(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
        }
        sendEmailState.emit(state)
    }

    /**
     * Only Success and Error produce a state; any other result emits nothing.
     */
    private suspend fun onDeleteDocStateChange(state: DeleteDocumentUseCase.Result) {
        if (state is DeleteDocumentUseCase.Result.Success) {
            deleteDocumentState.emit(DeleteDocumentState.ShowSuccess)
        } else if (state is DeleteDocumentUseCase.Result.Error) {
            deleteDocumentState.emit(DeleteDocumentState.ShowError)
        }
    }

    sealed class DeleteDocumentState {
        object ShowSuccess : DeleteDocumentState()
        object ShowError : DeleteDocumentState()
    }

    sealed class SendActivationEmailState {
        object EmailSent : SendActivationEmailState()
        object NoNetwork : SendActivationEmailState()
        object UserAlreadyActive : SendActivationEmailState()
        object UserNotFound : SendActivationEmailState()
        /**
         * Holds message text ready for display, not the exception itself.
         */
        data class Error(val e: String?) : SendActivationEmailState()
    }

    sealed class FetchFailedUploadsState {
        object ShowLoading : FetchFailedUploadsState()
        object ShowError : FetchFailedUploadsState()
        data class Loaded(val documents: List<Document>) : FetchFailedUploadsState()
    }

    /**
     * Four states for the unarchived list; ShowNothingFound stands for a valid but empty result,
     * kept apart from Loaded.
     */
    sealed class FetchUnarchivedDocumentState {
        object ShowLoading : FetchUnarchivedDocumentState()
        object ShowError : FetchUnarchivedDocumentState()
        object ShowNothingFound : FetchUnarchivedDocumentState()
        data class Loaded(val documents: List<Document>) : FetchUnarchivedDocumentState()
    }
}
