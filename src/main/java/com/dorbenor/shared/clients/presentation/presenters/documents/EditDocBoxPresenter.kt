/*
 * Presents the screen where one document is put into a box, moved between boxes or taken out of
 * its box. The document comes from the base presenter, and once it loads the box list is fetched.
 * A box the user picks becomes a confirmation state, and the view's answer becomes one of three
 * use-case calls. Each use case's result flow is collected by a job from initObservers and mapped
 * into an EditDocBoxViewState on screenState. destroy runs the base cleanup first, then cleans up
 * all four use cases.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.MoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocBoxPresenter.EditDocBoxViewState.*
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class EditDocBoxPresenter(private val addBoxDocUseCase: AddBoxDocUseCase,
                          private val moveBoxDocUseCase: MoveBoxDocUseCase,
                          private val removeBoxDocUseCase: RemoveBoxDocUseCase,
                          private val fetchBoxesUseCase: FetchAllDorbenorBoxUseCase,
                          fetchDocByIdUseCase: FetchDocByIdUseCase,
                          documentId: String,
                          scope: CoroutineScope) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Every state the screen can show. The Confirm states carry whole boxes and the document so
     * the view can ask before calling addBox, moveBox or removeBox.
     */
    sealed class EditDocBoxViewState {
        data object ShowComplete : EditDocBoxViewState()
        data class ShowAddComplete(val boxId: String, val document: Document) : EditDocBoxViewState()
        data class ShowRemoveComplete(val boxId: String, val document: Document) : EditDocBoxViewState()
        data class ShowMoveComplete(val oldBoxId: String, val newBoxId: String, val document: Document) : EditDocBoxViewState()
        data object ShowEmptyList : EditDocBoxViewState()
        data object ShowAddBoxTour : EditDocBoxViewState()
        data object ShowDocNotFoundError : EditDocBoxViewState()
        data object ShowEmptySearch : EditDocBoxViewState()
        data class ShowVideo(val url: String) : EditDocBoxViewState()
        data class ConfirmRemoveBox(val box: DorbenorBox, val document: Document) : EditDocBoxViewState()
        data class ConfirmAddBox(val box: DorbenorBox, val document: Document) : EditDocBoxViewState()
        data class ConfirmMoveBox(val srcBox: DorbenorBox, val dstBox: DorbenorBox, val document: Document) : EditDocBoxViewState()
        data class ShowSearchBoxes(val boxes: List<DorbenorBox>) : EditDocBoxViewState()
        data class ShowAllBoxes(val boxes: List<DorbenorBox>, val docBoxId: String?) : EditDocBoxViewState()
        data class ShowError(val errorMsg: String) : EditDocBoxViewState()
    }

    /**
     * Created on first access with no replay, so states emitted while no collector is subscribed
     * are not kept for later subscribers.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<EditDocBoxViewState>() }
    val screenState: SharedFlow<EditDocBoxViewState>
        get() = mutableScreenState

    /**
     * Starts one collecting job per use case and returns them so the caller can hold or cancel
     * them. Each job runs until it or scope is cancelled.
     */
    override fun initObservers(): List<Job> = listOf(scope.launch { fetchBoxesUseCase.result.collect { state -> onFetchBoxesStateChange(state) } },
            scope.launch { addBoxDocUseCase.result.collect { state -> onAddBoxStateChange(state) } },
            scope.launch { removeBoxDocUseCase.result.collect { state -> onRemoveBoxStateChange(state) } },
            scope.launch { moveBoxDocUseCase.result.collect { state -> onMoveBoxStateChange(state) } })

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        // The box fetch starts only after the document is available, because ShowAllBoxes pairs
        // the list with document.boxId.
        launchDefault(scope) { fetchBoxesUseCase.execute() }
    }

    fun search(query: String) {
        launchDefault(scope) {
            // A blank query, such as "  ", ends the search instead of searching. Otherwise the
            // trimmed text is searched offline, so " tax " becomes "tax".
            if (query.isBlank()) fetchBoxesUseCase.cancelSearch()
            else fetchBoxesUseCase.searchOffline(query.trim())
        }
    }

    /**
     * Compares the picked box (null meaning none) with the document's current box and emits a
     * matching confirmation. Nothing is changed until the view calls addBox, moveBox or removeBox.
     */
    fun selectBox(boxId: String?) {
        val docBoxId = document.boxId
        // Picking the box the document is already in emits nothing. So does null when the document
        // has no box.
        if (docBoxId == boxId) {
            return
        }
        scope.launch {
            // Null target while the document has a box asks to remove it. docBoxId is non-null
            // here because the equality check above failed.
            if (boxId == null) {
                mutableScreenState.emit(
                    ConfirmRemoveBox(
                        fetchBoxesUseCase.fetch(docBoxId!!)!!,
                        document
                    )
                )
            } else if (docBoxId == null) {
                // The document has no box yet, so this asks to add it to the picked one.
                mutableScreenState.emit(
                    ConfirmAddBox(
                        fetchBoxesUseCase.fetch(boxId)!!,
                        document
                    )
                )
            } else {
                // Both ids are set and differ, so this asks to move. The current box is the source
                // and the picked one is the destination, each fetched by id.
                mutableScreenState.emit(
                    ConfirmMoveBox(
                        fetchBoxesUseCase.fetch(docBoxId)!!,
                        fetchBoxesUseCase.fetch(boxId)!!, document
                    )
                )
            }
        }
    }

    /**
     * Passes the presenter's current document. The outcome arrives through onRemoveBoxStateChange,
     * not as a return value.
     */
    fun removeBox(boxId: String) {
        launchIO(scope) { removeBoxDocUseCase.execute(RemoveBoxDocUseCase.Params(boxId, document)) }
    }

    /**
     * Same pattern as removeBox; the result reaches onAddBoxStateChange.
     */
    fun addBox(boxId: String) {
        launchIO(scope) { addBoxDocUseCase.execute(AddBoxDocUseCase.Params(boxId, document)) }
    }

    /**
     * The source id comes first, matching the order ConfirmMoveBox holds its boxes.
     */
    fun moveBox(srcBoxId: String, dstBoxId: String) {
        launchIO(scope) {
            moveBoxDocUseCase.execute(
                MoveBoxDocUseCase.Params(srcBoxId, dstBoxId, document)
            )
        }
    }

    /**
     * Same comparison as the early return in selectBox. null against "b1" gives true; null against
     * null gives false.
     */
    fun hasSelectionChanged(newBoxId: String?): Boolean = document.boxId != newBoxId

    /**
     * Returns the launched Job, unlike the other click handlers.
     */
    fun onAddNewBoxClick() = scope.launch { mutableScreenState.emit(ShowAddBoxTour) }

    fun onViewDemoClick() {
        scope.launch { mutableScreenState.emit(ShowVideo("https://www.youtube.com/watch?v=yd9gJZ_Qnlg")) }
    }

    /**
     * Overrides a base hook so that a missing document reaches the view through the same flow.
     */
    override fun showDocNotFoundError() {
        scope.launch { mutableScreenState.emit(ShowDocNotFoundError) }
    }

    override fun destroy() {
        super.destroy()
        fetchBoxesUseCase.cleanUp()
        addBoxDocUseCase.cleanUp()
        moveBoxDocUseCase.cleanUp()
        removeBoxDocUseCase.cleanUp()
    }

    suspend fun onFetchBoxesStateChange(state: FetchAllDorbenorBoxUseCase.Result) {
        // Outcomes of a full fetch: an empty list emits ShowEmptyList; otherwise the boxes go out
        // with the document's current box id. For search results, an empty list with a non-blank
        // query emits ShowEmptySearch. An empty list for a blank query still emits ShowSearchBoxes
        // with no boxes. Error uses a generic failure text; other result kinds emit nothing.
        when (state) {
            is FetchAllDorbenorBoxUseCase.Result.Loaded ->
                if (state.boxList.isEmpty()) mutableScreenState.emit(ShowEmptyList)
                else mutableScreenState.emit(ShowAllBoxes(state.boxList, document.boxId))
            is FetchAllDorbenorBoxUseCase.Result.Error -> mutableScreenState.emit(ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is FetchAllDorbenorBoxUseCase.Result.LoadedSearchResults ->
                if(state.boxList.isEmpty() && !state.searchQuery.isBlank()) mutableScreenState.emit(ShowEmptySearch)
                else mutableScreenState.emit(ShowSearchBoxes(state.boxList))
            else -> { /* Do nothing */ }
        }
    }

    /**
     * Success passes on the box id and document from the result. Error and NoNetwork map to
     * different text keys: retry versus no internet. Other result kinds emit nothing.
     */
    suspend fun onAddBoxStateChange(state: AddBoxDocUseCase.Result) {
        when (state) {
            is AddBoxDocUseCase.Result.Success -> {
                mutableScreenState.emit(ShowAddComplete(state.boxId, state.document))
            }
            is AddBoxDocUseCase.Result.Error -> mutableScreenState.emit(
                ShowError(
                    StringResourceHelper.getString(SharedKeys.action_fail_retry)
                )
            )
            is AddBoxDocUseCase.Result.NoNetwork -> mutableScreenState.emit(
                ShowError(
                    StringResourceHelper.getString(SharedKeys.key_no_internet)
                )
            )
            else -> { /* Do nothing */ }
        }
    }

    /**
     * The move mapping has the same shape, but success keeps both the old and new box ids from the
     * result.
     */
    suspend fun onMoveBoxStateChange(state: MoveBoxDocUseCase.Result) {
        when (state) {
            is MoveBoxDocUseCase.Result.Success -> {
                mutableScreenState.emit(ShowMoveComplete(state.oldBoxId, state.newBoxId, state.document))
            }
            is MoveBoxDocUseCase.Result.Error -> mutableScreenState.emit(
                ShowError(
                    StringResourceHelper.getString(SharedKeys.action_fail_retry)
                )
            )
            is MoveBoxDocUseCase.Result.NoNetwork -> mutableScreenState.emit(
                ShowError(
                    StringResourceHelper.getString(SharedKeys.key_no_internet)
                )
            )
            else -> { /* Do nothing */ }
        }
    }

    /**
     * The remove mapping has the same shape as the add mapping, emitting ShowRemoveComplete on
     * success.
     */
    suspend fun onRemoveBoxStateChange(state: RemoveBoxDocUseCase.Result) {
        when (state) {
            is RemoveBoxDocUseCase.Result.Success -> {
                mutableScreenState.emit(ShowRemoveComplete(state.boxId, state.document))
            }
            is RemoveBoxDocUseCase.Result.Error -> mutableScreenState.emit(
                ShowError(
                    StringResourceHelper.getString(SharedKeys.action_fail_retry)
                )
            )
            is RemoveBoxDocUseCase.Result.NoNetwork -> mutableScreenState.emit(
                ShowError(
                    StringResourceHelper.getString(SharedKeys.key_no_internet)
                )
            )
            else -> { /* Do nothing */ }
        }
    }

}
