/*
 * Drives the screen where a loaded document's tags are edited, turning use-case results into view
 * states on one shared flow. onDocLoaded seeds the selected set from the document's tags, shows
 * it, and then starts the tag fetch. The jobs from initObservers route each use case's results to
 * a handler that emits a view state. The selected set and the last loaded tag list are shared by
 * every handler and by updateView. saveAttribute writes the current selection through the edit use
 * case, and destroy cleans up all three use cases.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllRecentTagsUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce

class EditDocTagsPresenter(
    private val editDocumentUseCase: EditDocumentUseCase,
    private val fetchTagsUseCase: FetchAllRecentTagsUseCase,
    private val addNewTagUseCase: AddNewTagUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope,
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Default parameters mean no replay and no buffer, so a state emitted while nothing is
     * collecting is lost, and emit suspends until current subscribers receive it.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<EditDocTagsViewState>() }
    val screenState
        get() = mutableScreenState as SharedFlow<EditDocTagsViewState>

    /**
     * Insertion order is kept, so the selected list shows tags in the order they were added.
     */
    private val selectedTags = LinkedHashSet<Tag>()
    /**
     * Holds the last Loaded result and is empty until that arrives, so the first ShowTags lists no
     * unselected tags.
     */
    private var allTags: List<Tag> = emptyList()

    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch { editDocumentUseCase.result.collect { onEditDocStateChange(it) } },
            scope.launch { fetchTagsUseCase.result.debounce(200).collect { onTagListStateChange(it) } },
            scope.launch { addNewTagUseCase.result.collect { onAddTagStateChange(it) } },
        )
    }

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        // Adds to whatever is already selected rather than replacing it, so a repeated load keeps
        // earlier picks.
        selectedTags.addAll(document.tags)
        updateView()
        // The fetch starts after the selection is seeded so that the Loaded handler prunes against
        // the document's own tags.
        launchDefault(scope) { fetchTagsUseCase.execute() }
    }

    fun saveAttribute() {
        launchDefault(scope) {
            // Sends a snapshot list, so later select or deselect calls do not change the tags
            // being saved.
            editDocumentUseCase.updateTags(document.fId, selectedTags.toList())
        }
    }

    fun search(query: String) {
        launchDefault(scope) {
            // A blank query such as "  " clears the search, and any other query is sent trimmed.
            if (query.isBlank()) fetchTagsUseCase.clearSearch()
            else fetchTagsUseCase.search(query.trim())
        }
    }

    fun select(tag: Tag) {
        // Duplicates are matched by fId, so a tag with the same fId but other fields is not added
        // a second time.
        if (selectedTags.none { it.fId == tag.fId }) {
            selectedTags.add(tag)
            updateView()
        }
    }

    fun deselect(tag: Tag) {
        // Removal uses Tag equality, not fId, and the view is refreshed even if nothing was
        // removed.
        selectedTags.remove(tag)
        updateView()
    }

    fun createTag(name: String, color: String) {
        launchDefault(scope) {
            // When the license is unavailable, the error is emitted on Main and the add use case
            // is never called.
            if (!DocumentActionRuleProvider.isLicenseAvailable(GeneralLicenses.CREATE_TAGS)) {
                withContext(Dispatchers.Main) {
                    mutableScreenState.emit(EditDocTagsViewState.ShowLicenseError)
                }
                return@launchDefault
            }
            // The search is cleared before the add request runs.
            fetchTagsUseCase.clearSearch()
            addNewTagUseCase.execute(AddNewTagUseCase.Params(name, color))
        }
    }

    private fun updateView() {
        scope.launch {
            mutableScreenState.emit(
                EditDocTagsViewState.ShowTags(
                    selectedTags = selectedTags.toList(),
                    allTags = allTags.filterNot { tag -> selectedTags.any { it.fId == tag.fId } },
                )
            )
        }
    }

    override fun showDocNotFoundError() {
        scope.launch { mutableScreenState.emit(EditDocTagsViewState.ShowDocNotFoundError) }
    }

    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
        fetchTagsUseCase.cleanUp()
        addNewTagUseCase.cleanUp()
    }

    private suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        when (state) {
            is EditDocumentUseCase.Result.Success -> {
                mutableScreenState.emit(EditDocTagsViewState.ShowComplete)
            }
            is EditDocumentUseCase.Result.Error -> {
                mutableScreenState.emit(
                    EditDocTagsViewState.ShowError(
                        messageId = StringResourceHelper.getString(SharedKeys.action_fail_retry),
                    )
                )
            }
            else -> Unit
        }
    }

    private suspend fun onTagListStateChange(state: FetchAllRecentTagsUseCase.Result) {
        when (state) {
            is FetchAllRecentTagsUseCase.Result.Loaded -> {
                allTags = state.tags
                // Keep only valid selected tags that are still present in the loaded list.
                val validSelectedTags = selectedTags.filter { it.valid() && allTags.any { tag -> tag.fId == it.fId } }
                // Rebuilding the set keeps the original order. A tag selected after creation is
                // dropped on the next Loaded if that list lacks its fId.
                selectedTags.clear()
                selectedTags.addAll(validSelectedTags)
                updateView()
            }
            is FetchAllRecentTagsUseCase.Result.Error -> {
                mutableScreenState.emit(
                    EditDocTagsViewState.ShowError(
                        messageId = StringResourceHelper.getString(SharedKeys.action_fail_retry),
                    )
                )
            }
            is FetchAllRecentTagsUseCase.Result.LoadedSearchResults -> {
                // Search results are passed on as they are, without removing the tags that are
                // already selected, unlike ShowTags.
                mutableScreenState.emit(
                    EditDocTagsViewState.ShowSearchedTags(
                        tags = state.tags,
                        query = state.searchQuery,
                    )
                )
            }
            else -> Unit
        }
    }

    private suspend fun onAddTagStateChange(state: AddNewTagUseCase.Result) {
        when (state) {
            is AddNewTagUseCase.Result.Success -> select(state.tag)
            is AddNewTagUseCase.Result.Error -> {
                mutableScreenState.emit(
                    EditDocTagsViewState.ShowError(
                        messageId = StringResourceHelper.getString(SharedKeys.failed_to_add_tag),
                    )
                )
            }
            is AddNewTagUseCase.Result.InvalidTagName -> {
                mutableScreenState.emit(
                    EditDocTagsViewState.ShowError(
                        messageId = StringResourceHelper.getString(SharedKeys.err_invalid_tag_name),
                    )
                )
            }
            is AddNewTagUseCase.Result.TagAlreadyExists -> {
                mutableScreenState.emit(
                    EditDocTagsViewState.ShowError(
                        messageId = StringResourceHelper.getString(SharedKeys.tag_already_exists)
                    )
                )
            }
            else -> Unit
        }
    }

    /**
     * Every state the screen can be told to show: completion, three error kinds, the full tag
     * split, or search results.
     */
    sealed class EditDocTagsViewState {
        object ShowComplete : EditDocTagsViewState()
        object ShowDocNotFoundError : EditDocTagsViewState()
        object ShowLicenseError : EditDocTagsViewState()
        data class ShowError(val messageId: String) : EditDocTagsViewState()
        data class ShowTags(val selectedTags: List<Tag>, val allTags: List<Tag>) : EditDocTagsViewState()
        data class ShowSearchedTags(val tags: List<Tag>, val query: String) : EditDocTagsViewState()
    }
}
