/*
 * Connects four tag use cases to flows a screen can observe. The suspend methods only start a use
 * case and return nothing. Results arrive later on each use case's own result flow, which init
 * subscribes to. Each result is mapped to a screen state and re-emitted on a matching shared flow,
 * so callers must collect those flows to learn the outcome. Sort settings are read straight from
 * the fetch use case's provider, and onCleared releases all four use cases.
 */
package com.dorbenor.shared.clients.presentation.viewModels.tags

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.DeleteTagUseCase
import com.dorbenor.shared.clients.domain.tags.EditTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The use cases are injected and owned here: this class subscribes to their result flows at
 * construction and cleans them up when cleared.
 */
class TagListViewModel(
    private val fetchAllTagsUseCase: FetchAllTagsUseCase,
    private val addNewTagUseCase: AddNewTagUseCase,
    private val editTagUseCase: EditTagUseCase,
    private val deleteTagUseCase: DeleteTagUseCase
) : ViewModel() {

    /**
     * Screen states for the tag list. A use-case result of any other kind ends in an exception in
     * onFetchAllTagsResult.
     */
    sealed class FetchTagState {
        object ShowLoading : FetchTagState()
        data class Loaded(val tags: List<Tag>) : FetchTagState()
        /**
         * Carries the filter text alongside the tags, so the screen can tell a filtered list from
         * the full one.
         */
        data class LoadedFiltered(val query: String, val tags: List<Tag>) : FetchTagState()
        object ShowError : FetchTagState()
    }

    /**
     * Shared by the add and edit flows, because both use cases map onto the same four outcomes.
     */
    sealed class AddUpdateTagState {
        data class ShowSuccess(val tag: Tag) : AddUpdateTagState()
        object ShowError : AddUpdateTagState()
        object ShowInvalidTagName : AddUpdateTagState()
        object ShowTagAlreadyExists : AddUpdateTagState()
    }

    sealed class DeleteTagState {
        object ShowSuccess : DeleteTagState()
        object ShowError : DeleteTagState()
    }

    /**
     * MutableSharedFlow() has no replay, so emit waits for current subscribers and a state emitted
     * when nobody is collecting is lost. Collectors should be attached before starting an action.
     */
    private val fetchTagState: MutableSharedFlow<FetchTagState> by lazy { MutableSharedFlow() }
    /**
     * Delegates to the private property, so callers can read it but cannot emit.
     */
    val fetchAllTagState: SharedFlow<FetchTagState> by ::fetchTagState

    private val addTagState: MutableSharedFlow<AddUpdateTagState> by lazy { MutableSharedFlow() }
    val addTagState_2: SharedFlow<AddUpdateTagState> by ::addTagState

    private val editTagState: MutableSharedFlow<AddUpdateTagState> by lazy { MutableSharedFlow() }
    val editTagState_2: SharedFlow<AddUpdateTagState> by ::editTagState

    private val deleteTagState: MutableSharedFlow<DeleteTagState> by lazy { MutableSharedFlow() }
    val deleteTagState_2: SharedFlow<DeleteTagState> by ::deleteTagState

    var firstVisiblePosition: Int? = null
    private var query: String? = null

    /**
     * Subscribes before any action can run, so results produced by later calls are forwarded. Each
     * collector runs in its own launched coroutine, so a slow subscriber on one flow does not hold
     * up the others.
     */
    init {
        launch { addNewTagUseCase.result.collect { onAddNewTagResult(it) } }
        launch { editTagUseCase.result.collect { onEditTagResult(it) } }
        launch { deleteTagUseCase.result.collect { onDeleteTagResult(it) } }
        launch { fetchAllTagsUseCase.result.collect { onFetchAllTagsResult(it) } }
    }

    suspend fun fetchAllTags() {
        fetchAllTagsUseCase.execute()
    }

    suspend fun filter(query: String) {
        // Stored before the use case runs. The filtered result then comes back through the result
        // flow, not through this call.
        this.query = query
        fetchAllTagsUseCase.filter(query)
    }

    suspend fun clearFilter() {
        this.query = null
        fetchAllTagsUseCase.clearFilter()
    }

    suspend fun switchSortCriteria() {
        fetchAllTagsUseCase.switchSortCriteria()
    }

    suspend fun setSortCriteria(sortCriteria: SortCriteria) {
        fetchAllTagsUseCase.setSortCriteria(sortCriteria)
    }

    /**
     * Read on every access, so it reflects switchSortCriteria or setSortCriteria without any local
     * copy.
     */
    val currentSortCriteria: SortCriteria
        get() {
            return fetchAllTagsUseCase.sortCriteriaProvider.currentCriteria
        }

    val sortCriteriaList: List<SortCriteria>
        get() {
            return fetchAllTagsUseCase.sortCriteriaProvider.sortCriteriaList
        }

    /**
     * The name is not checked here. An invalid or duplicate name comes back as ShowInvalidTagName
     * or ShowTagAlreadyExists on addTagState_2.
     */
    suspend fun onAddTag(tagName: String, color: String) {
        addNewTagUseCase.execute(AddNewTagUseCase.Params(tagName, color))
    }

    suspend fun onEditTag(tagId: String, tagName: String, color: String) {
        editTagUseCase.execute(EditTagUseCase.Params(tagId, tagName, color))
    }

    suspend fun onDeleteTag(tagId: String) {
        deleteTagUseCase.execute(tagId)
    }

    /**
     * Runs when the view model is cleared and releases every use case this class subscribed to in
     * init.
     */
    override fun onCleared() {
        fetchAllTagsUseCase.cleanUp()
        addNewTagUseCase.cleanUp()
        editTagUseCase.cleanUp()
        deleteTagUseCase.cleanUp()
    }

    private suspend fun onFetchAllTagsResult(resultFl: FetchAllTagsUseCase.Result) {
        val state = when (resultFl) {
            is FetchAllTagsUseCase.Result.Loading -> FetchTagState.ShowLoading
            is FetchAllTagsUseCase.Result.Loaded -> FetchTagState.Loaded(resultFl.tags)
            is FetchAllTagsUseCase.Result.LoadedFiltered -> FetchTagState.LoadedFiltered(
                resultFl.query,
                resultFl.tags
            )
            is FetchAllTagsUseCase.Result.Error -> FetchTagState.ShowError
            else -> throw UnsupportedOperationException("no result")
        }
        fetchTagState.emit(state)
    }

    private suspend fun onAddNewTagResult(resultFl: AddNewTagUseCase.Result) {
        val addTag = when (resultFl) {
            is AddNewTagUseCase.Result.Success -> AddUpdateTagState.ShowSuccess(resultFl.tag)
            is AddNewTagUseCase.Result.InvalidTagName -> AddUpdateTagState.ShowInvalidTagName
            is AddNewTagUseCase.Result.TagAlreadyExists -> AddUpdateTagState.ShowTagAlreadyExists
            else -> AddUpdateTagState.ShowError
        }
        addTagState.emit(addTag)
    }

    private suspend fun onEditTagResult(resultFl: EditTagUseCase.Result) {
        val editTag = when (resultFl) {
            is EditTagUseCase.Result.Success -> AddUpdateTagState.ShowSuccess(resultFl.tag)
            is EditTagUseCase.Result.InvalidTagName -> AddUpdateTagState.ShowInvalidTagName
            is EditTagUseCase.Result.TagAlreadyExists -> AddUpdateTagState.ShowTagAlreadyExists
            else -> AddUpdateTagState.ShowError
        }
        editTagState.emit(editTag)
    }

    private suspend fun onDeleteTagResult(resultFl: DeleteTagUseCase.Result) {
        // Delete only separates success from everything else, so any other result shows the same
        // error.
        val deleteTag = when (resultFl) {
            is DeleteTagUseCase.Result.Success -> DeleteTagState.ShowSuccess
            else -> DeleteTagState.ShowError
        }
        deleteTagState.emit(deleteTag)
    }
}
