/*
 * Turns the tag view model's states into one stream of screen events and passes user actions on to
 * the view model. The init block starts four collectors on the given scope, one each for fetch,
 * add, edit and delete state. Each handler maps its state to TagListState values and emits them on
 * screenState. Action methods run view model calls through launchDefault and return nothing. Their
 * results reach the screen only through those collectors. Click handlers check a license first and
 * emit either a permission-denied event or the matching request event.
 */
package com.dorbenor.shared.clients.presentation.presenters.tags

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel.AddUpdateTagState
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel.DeleteTagState
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel.FetchTagState
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class TagListPresenter(scope: CoroutineScope, private val viewModel: TagListViewModel) :
    Presenter(scope) {

    /**
     * Created with default settings, so there is no replay and no extra buffer. An event emitted
     * while nobody collects getScreenState is lost. With a subscriber present, emit suspends until
     * that subscriber takes the value.
     */
    private val screenState by lazy { MutableSharedFlow<TagListState>() }

    /**
     * Exposed read-only so only this presenter can emit screen events.
     */
    fun getScreenState(): SharedFlow<TagListState> = screenState

    /**
     * The collectors start at construction, before onViewCreated asks for the first fetch. Because
     * each handler suspends on emit, a slow screen collector also holds up the collector that fed
     * it.
     */
    init {
        scope.launch { viewModel.fetchAllTagState.collect { onFetchTagStateUpdate(it) } }
        scope.launch { viewModel.addTagState_2.collect { onAddTagStateUpdate(it) } }
        scope.launch { viewModel.editTagState_2.collect { onEditTagStateUpdate(it) } }
        scope.launch { viewModel.deleteTagState_2.collect { onDeleteTagStateUpdate(it) } }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Every view creation triggers a fresh fetch. The result comes back through
        // fetchAllTagState, not as a return value.
        getTags()
    }

    /**
     * The position is stored on the view model, not in this presenter, and getFirstVisiblePosition
     * reads it back from there.
     */
    fun setFirstVisiblePosition(position: Int) {
        viewModel.firstVisiblePosition = position
    }

    fun getFirstVisiblePosition() = viewModel.firstVisiblePosition

    fun getTags() {
        scope.launchDefault {
            viewModel.fetchAllTags()
        }
    }

    /**
     * Runs through launchDefault and returns nothing. Any resulting list change reaches the screen
     * only through the state flows collected in init.
     */
    fun performFilter(query: String) {
        scope.launchDefault {
            viewModel.filter(query)
        }
    }

    fun clearFilter() {
        scope.launchDefault {
            viewModel.clearFilter()
        }
    }

    /**
     * The new criteria reach the screen as UpdateSortView only after a later Loaded or
     * LoadedFiltered fetch state is handled.
     */
    fun setSortCriteria(sortCriteria: SortCriteria) {
        scope.launchDefault {
            viewModel.setSortCriteria(sortCriteria = sortCriteria)
        }
    }

    fun switchSortCriteria() {
        scope.launchDefault {
            viewModel.switchSortCriteria()
        }
    }

    fun getCurrentSortCriteria() = viewModel.currentSortCriteria

    fun getSortCriteriaList() = viewModel.sortCriteriaList

    fun performAddTag(tagName: String, color: String) {
        scope.launchDefault {
            viewModel.onAddTag(tagName, color)
        }
    }

    fun performEditTag(tagId: String, tagName: String, color: String) {
        scope.launchDefault {
            viewModel.onEditTag(tagId, tagName, color)
        }
    }

    fun performDeleteTag(tagFid: String) {
        scope.launchDefault {
            viewModel.onDeleteTag(tagFid)
        }
    }

    /**
     * Uses plain launch rather than launchDefault, because this only decides which event to emit.
     * DeleteTag just hands the tag to the screen. The tag is removed only when performDeleteTag is
     * called.
     */
    fun onDeleteTagClicked(tag: Tag) {
        scope.launch {
            if (!FeatureProvider.hasLicense(GeneralLicenses.DELETE_TAGS)) {
                screenState.emit(TagListState.ShowPermissionDenied)
            } else {
                screenState.emit(TagListState.DeleteTag(tag))
            }
        }
    }

    fun onEditTagClicked(tag: Tag) {
        scope.launch {
            if (!FeatureProvider.hasLicense(GeneralLicenses.EDIT_TAGS)) {
                screenState.emit(TagListState.ShowPermissionDenied)
            } else {
                screenState.emit(TagListState.EditTag(tag))
            }
        }
    }

    /**
     * Returns true at once, before the license check inside the coroutine has run. The outcome
     * arrives later as either CreateTag or ShowPermissionDenied.
     */
    fun handleAction(): Boolean {
        scope.launch {
            if (!FeatureProvider.hasLicense(GeneralLicenses.CREATE_TAGS)) {
                screenState.emit(TagListState.ShowPermissionDenied)
            } else {
                screenState.emit(TagListState.CreateTag)
            }
        }
        return true
    }

    /**
     * Only success and error produce events. Every other delete state is ignored.
     */
    private suspend fun onDeleteTagStateUpdate(state: DeleteTagState) {
        when (state) {
            is DeleteTagState.ShowSuccess -> {
                screenState.emit(TagListState.ShowTagDeleteSuccess)
            }
            is DeleteTagState.ShowError -> {
                screenState.emit(
                    TagListState.ShowError(
                        StringResourceHelper.getString(resourceKey = SharedKeys.failed_to_delete_tag),
                    ),
                )
            }
            else -> {

            }
        }
    }

    /**
     * Maps the same state type as onAddTagStateUpdate, except on success. Here
     * ShowTagUpdateSuccess carries no tag, while the add path passes state.tag.
     */
    private suspend fun onEditTagStateUpdate(state: AddUpdateTagState) {
        when (state) {
            is AddUpdateTagState.ShowInvalidTagName -> {
                screenState.emit(
                    TagListState.ShowError(StringResourceHelper.getString(resourceKey = SharedKeys.err_invalid_tag_name)),
                )
            }
            is AddUpdateTagState.ShowTagAlreadyExists -> {
                screenState.emit(
                    TagListState.ShowError(StringResourceHelper.getString(resourceKey = SharedKeys.tag_already_exists)),
                )
            }
            is AddUpdateTagState.ShowSuccess -> {
                screenState.emit(TagListState.ShowTagUpdateSuccess)
            }
            is AddUpdateTagState.ShowError -> {
                screenState.emit(
                    TagListState.ShowError(StringResourceHelper.getString(SharedKeys.failed_to_update_tag)),
                )
            }
            else -> {

            }
        }
    }

    /**
     * Invalid-name and duplicate-name states share their error keys with the edit path. Only the
     * generic failure uses the add-specific message.
     */
    private suspend fun onAddTagStateUpdate(state: AddUpdateTagState) {
        when (state) {
            is AddUpdateTagState.ShowInvalidTagName -> {
                screenState.emit(
                    TagListState.ShowError(StringResourceHelper.getString(resourceKey = SharedKeys.err_invalid_tag_name)),
                )
            }
            is AddUpdateTagState.ShowTagAlreadyExists -> {
                screenState.emit(
                    TagListState.ShowError(StringResourceHelper.getString(resourceKey = SharedKeys.tag_already_exists)),
                )
            }
            is AddUpdateTagState.ShowSuccess -> {
                screenState.emit(TagListState.ShowCreationSuccess(state.tag))
            }
            is AddUpdateTagState.ShowError -> {
                screenState.emit(
                    TagListState.ShowError(
                        StringResourceHelper.getString(resourceKey = SharedKeys.failed_to_add_tag),
                    ),
                )
            }
            else -> {

            }

        }
    }

    /**
     * Loading and error return early, so they emit one event and no sort update. For example,
     * Loaded with an empty list emits ShowNoTagsFound and then UpdateSortView. Any unmatched state
     * emits nothing.
     */
    private suspend fun onFetchTagStateUpdate(state: FetchTagState) {
        when (state) {
            is FetchTagState.ShowLoading -> {
                screenState.emit(TagListState.ShowLoadingProgress)
                return
            }
            is FetchTagState.Loaded -> {
                if (state.tags.isEmpty()) {
                    screenState.emit(TagListState.ShowNoTagsFound)
                } else {
                    screenState.emit(TagListState.ShowAllTags(state.tags))
                }
            }
            is FetchTagState.LoadedFiltered -> {
                if (state.tags.isEmpty()) {
                    // The query goes with the event so the screen can show what the empty filter
                    // result was for.
                    screenState.emit(TagListState.ShowNoTagsFoundForFilter(state.query))
                } else {
                    // A non-empty filtered result uses the same event as an unfiltered one, so the
                    // screen cannot tell the two apart.
                    screenState.emit(TagListState.ShowAllTags(state.tags))
                }
            }
            is FetchTagState.ShowError -> {
                screenState.emit(
                    TagListState.ShowError(StringResourceHelper.getString(resourceKey = SharedKeys.failed_to_load_tags)),
                )
                return
            }
            else -> {
                return
            }
        }
        // After any (filtered) list result, refresh the sort view as well
        val currentSortCriteria = getCurrentSortCriteria()
        // The criteria are read from the view model when this runs, not when the fetch started.
        screenState.emit(TagListState.UpdateSortView(currentSortCriteria))
    }


    /**
     * ShowAllTags and ShowNoTagsFoundForFilter are plain classes, so two instances compare by
     * identity. The data classes compare by their fields, and the objects are singletons.
     */
    sealed class TagListState {
        object ShowLoadingProgress : TagListState()
        class ShowAllTags(val tags: List<Tag>) : TagListState()
        object ShowNoTagsFound : TagListState()
        class ShowNoTagsFoundForFilter(val query: String) : TagListState()
        data class ShowError(val errorMessage: String) : TagListState()
        object ShowTagUpdateSuccess : TagListState()
        object ShowTagDeleteSuccess : TagListState()
        data class ShowCreationSuccess(val tag: Tag) : TagListState()
        data class UpdateSortView(val currentCriteria: SortCriteria) : TagListState()
        object CreateTag : TagListState()
        data class DeleteTag(val tag: Tag) : TagListState()
        data class EditTag(val tag: Tag) : TagListState()
        object ShowPermissionDenied : TagListState()
    }

}
