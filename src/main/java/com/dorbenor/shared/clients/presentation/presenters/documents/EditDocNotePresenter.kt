/*
 * Drives a screen that edits a document's note. The base presenter loads the document and calls
 * onDocLoaded, which pushes the note to the screen as ShowNote. saveAttribute hands the edited
 * text to the edit use case. The observer started in initObservers collects that use case's
 * results and turns them into ShowComplete or ShowError states. Every state reaches the screen
 * through screenStateFlow.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class EditDocNotePresenter(
    private val editDocumentUseCase: EditDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * It has no replay or buffer, so each emit waits for the current collectors, and a state
     * emitted while nothing collects is dropped. The screen should therefore collect
     * screenStateFlow before the document loads.
     */
    private val screenState: MutableSharedFlow<EditDocNoteViewState> by lazy { MutableSharedFlow() }
    val screenStateFlow: SharedFlow<EditDocNoteViewState>
        get() = screenState

    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch {
                editDocumentUseCase.result.collect {
                    onEditDocStateChange(it)
                }
            }
        )
    }

    override fun onDocLoaded(document: Document) {
        // The base handling runs first; the note is shown afterwards.
        super.onDocLoaded(document)
        scope.launch {
            screenState.emit(EditDocNoteViewState.ShowNote(document.note))
        }
    }

    fun saveAttribute(note: String) {
        scope.launchDefault {
            // document is read from the base presenter when this coroutine runs, not when
            // saveAttribute is called.
            editDocumentUseCase.updateNote(document.fId, note)
        }
    }

    override fun showDocNotFoundError() {
        scope.launch {
            screenState.emit(EditDocNoteViewState.ShowDocNotFoundError)
        }
    }

    override fun destroy() {
        super.destroy()
        // The use case is cleaned up only after the base presenter has finished tearing down.
        editDocumentUseCase.cleanUp()
    }

    suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        when (state) {
            is EditDocumentUseCase.Result.Success -> {
                screenState.emit(EditDocNoteViewState.ShowComplete)
            }
            is EditDocumentUseCase.Result.Error -> {
                screenState.emit(EditDocNoteViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            }
            else -> {}
        }
    }

    sealed class EditDocNoteViewState {
        data class ShowNote(val note: String?) : EditDocNoteViewState()
        object ShowComplete : EditDocNoteViewState()
        object ShowDocNotFoundError : EditDocNoteViewState()
        data class ShowError(val msgKey: String) : EditDocNoteViewState()
    }
}
