/*
 * Runs a screen that adds a new sender or receiver contact to a document and publishes what the
 * view should show as a flow of states. Edits go to EditDocumentUseCase on scope, and its result
 * stream, collected by the job from initObservers, becomes ShowComplete or ShowError in
 * onEditDocStateChange. After the document loads, a non-null contactName is sent as ShowName, and
 * a missing document gives ShowDocNotFoundError.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EditDocAddNewContactPresenter constructor(
    private val contactName: String?,
    private val editDocumentUseCase: EditDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Created on first access; with no replay or buffer, a state emitted while nothing collects
     * screenState is dropped, and emit waits until current collectors take each value.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<EditDocNewContactViewState>() }
    
    /**
     * Screen state flow.
     */
    val screenState: SharedFlow<EditDocNewContactViewState> get() = mutableScreenState

    sealed class EditDocNewContactViewState {
        object ShowComplete : EditDocNewContactViewState()
        object ShowDocNotFoundError: EditDocNewContactViewState()

        data class ShowError(
            val messageKey: String
        ) : EditDocNewContactViewState()

        data class ShowName(
            val name: String?
        ) : EditDocNewContactViewState()
    }
    
    /**
     * Collection lasts until the returned job is cancelled, so edit results only become screen
     * states while it runs.
     */
    override fun initObservers(): List<Job> =
        listOf<Job>(
            scope.launch {
                editDocumentUseCase.result.collect { state -> onEditDocStateChange(state) }
            }
        )

    /**
     * ShowName is sent only when a contact name was passed in; a null name sends nothing.
     */
    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)

        scope.launch {
            val currentContactName = contactName
            if (currentContactName != null) {
                mutableScreenState.emit(EditDocNewContactViewState.ShowName(currentContactName))
            }
        }
    }

    /**
     * Returns at once; the outcome arrives later through the use case's result flow, not from this
     * call.
     */
    fun addNewSender(contactInfo: ContactInfo) {
        launchDefault(scope) {
            editDocumentUseCase.addNewSender(documentId, contactInfo)
        }
    }

    fun addNewReceiver(contactInfo: ContactInfo) {
        launchDefault(scope) {
            editDocumentUseCase.addNewReceiver(documentId, contactInfo)
        }
    }

    override fun showDocNotFoundError() {
        scope.launch {
            mutableScreenState.emit(EditDocNewContactViewState.ShowDocNotFoundError)
        }
    }

    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
    }

    /**
     * Only Success and Error map to states, and any other result is ignored; every error shows the
     * same unknown-failure text.
     */
    suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        if (state is EditDocumentUseCase.Result.Success) mutableScreenState.emit(EditDocNewContactViewState.ShowComplete)
        else if (state is EditDocumentUseCase.Result.Error) {
            mutableScreenState.emit(
                EditDocNewContactViewState.ShowError(
                    messageKey = StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
    }
}
