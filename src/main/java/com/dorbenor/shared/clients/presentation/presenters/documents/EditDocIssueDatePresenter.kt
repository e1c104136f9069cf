/*
 * Edits the issue date of one document and reports each outcome to the view through a shared flow
 * of view states. The base presenter loads the document, and the loaded date is then pushed as
 * ShowIssueDate. Saving or removing the date calls the edit use case, but the result arrives
 * separately through the job from initObservers, which maps it to ShowComplete or ShowError.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.toDate
import com.dorbenor.shared.clients.util.StringResourceHelper
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditDocIssueDatePresenter(
    private val editDocumentUseCase: EditDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * The flow has no replay, so a state emitted while nobody collects is dropped; the view must
     * already be collecting before the document loads or an edit result arrives.
     */
    val screenState: MutableSharedFlow<EditDocIssueDateViewState> by lazy { MutableSharedFlow<EditDocIssueDateViewState>() }

    fun getScreenStateFlow(): SharedFlow<EditDocIssueDateViewState> = screenState

    /**
     * This single collector carries the outcome of both updateIssueDate and removeIssueDate to the
     * view.
     */
    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch {
                editDocumentUseCase.result.collect { onEditDocStateChange(it) }
            }
        )
    }

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        scope.launch {
            screenState.emit(EditDocIssueDateViewState.ShowIssueDate(document.issueDate))
        }
    }

    /**
     * On the update path, completion is not emitted here; ShowComplete arrives later through
     * onEditDocStateChange once the use case reports success.
     */
    fun saveAttribute(date: Date) {
        launchDefault(scope) {
            // Unchanged date: finish without sending an update
            if (document.issueDate?.toDate() == date.toDate()) {
                withContext(Dispatchers.Main) {
                    screenState.emit(EditDocIssueDateViewState.ShowComplete)
                }
            } else {
                editDocumentUseCase.updateIssueDate(document.fId, date)
            }
        }
    }

    /**
     * Unlike saving, removal has no unchanged-value check, so removeIssueDate is called on every
     * invocation.
     */
    fun removeAttribute() {
        launchDefault(scope) {
            editDocumentUseCase.removeIssueDate(document.fId)
        }
    }


    override fun showDocNotFoundError() {
        scope.launch {
            screenState.emit(EditDocIssueDateViewState.ShowDocNotFoundError)
        }
    }

    /**
     * Base teardown runs first, then the use case's cleanUp.
     */
    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
    }

    /**
     * Only Success and Error change the screen, and any other Result is ignored. ShowError carries
     * the text returned for action_fail_retry, not the key.
     */
    private suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        when (state) {
            is EditDocumentUseCase.Result.Success -> screenState.emit(EditDocIssueDateViewState.ShowComplete)
            is EditDocumentUseCase.Result.Error -> screenState.emit(
                EditDocIssueDateViewState.ShowError(
                    StringResourceHelper.getString(
                        SharedKeys.action_fail_retry
                    )
                )
            )
            else -> {}
        }
    }

    sealed class EditDocIssueDateViewState {
        data class ShowError(val msgKey: String) : EditDocIssueDateViewState()
        data class ShowIssueDate(val date: Date?) : EditDocIssueDateViewState()
        object ShowComplete : EditDocIssueDateViewState()
        object ShowDocNotFoundError : EditDocIssueDateViewState()
    }
}
