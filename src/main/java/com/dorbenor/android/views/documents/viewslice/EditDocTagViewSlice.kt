/*
 * Runs a screen for editing a document's tags. The presenter emits view states on `screenState`,
 * this slice renders them into a chip field of selected tags and a list below, and clicks and
 * search input go back to the presenter. Every handler casts the shared `presenter` to
 * `EditDocTagsPresenter`, so `attachPresenter` has to set it before listeners or callbacks run.
 * Pressing back starts a save, and the screen closes when the presenter reports completion.
 */
package com.dorbenor.android.views.documents.viewslice

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocTagBinding
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.showSoftKeyboard
import com.dorbenor.android.views.dorbenorEditText.DorbenorChipSearchField
import com.dorbenor.android.views.tags.EditTagListView
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllRecentTagsUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTagsPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocTagViewSlice(documentId: String, eventListener: AttrEventListener) : BaseEditDocAttrViewSlice<LayoutEditDocTagBinding>(documentId, eventListener), EditTagListView.EventListener, DorbenorChipSearchField.EventListener {

    /**
     * Both use cases come from `DIContainer` when the slice is built and are passed to the
     * presenter, together with the inherited edit and fetch use cases.
     */
    val addTagUseCase: AddNewTagUseCase = DIContainer.addNewTagUseCase
    val fetchTagsUseCase: FetchAllRecentTagsUseCase = DIContainer.fetchAllRecentTagsUseCase

    override fun attachPresenter() {
        this.presenter = EditDocTagsPresenter(editUseCase, fetchTagsUseCase, addTagUseCase,
            fetchDocUseCase, documentId, scope)
    }

    override fun getViewBinding(
        parent: ViewGroup?,
    ): LayoutEditDocTagBinding = LayoutEditDocTagBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {
        // Collection runs in `scope` until that scope or the returned job is cancelled, so every
        // state the presenter emits reaches `handleViewState`.
        val docAttrJob = scope.launch {
            (presenter as EditDocTagsPresenter).screenState.collect {
                handleViewState(it)
            }
        }

        binding.imgBack.setOnClickListener {
            // Back does not exit directly; `exit()` only runs after the presenter emits
            // `ShowComplete`.
            save()
        }

        return listOf(docAttrJob)
    }

    override fun saveData() {
        (presenter as EditDocTagsPresenter).saveAttribute()
    }

    /**
     * Resets the header to the all-tags title, because `renderFilterTags` overwrites it. An empty
     * list hides the list and shows `noTagTxt` instead.
     */
    fun renderAllTags(tags: List<Tag>) = with(binding) {

        allTags.text = ResourceHelper.get(R.string.all_tags)
        if (tags.isEmpty()) {
            tagListView.visibility = View.GONE
            noTagTxt.visibility = View.VISIBLE
        } else {
            tagListView.visibility = View.VISIBLE
            noTagTxt.visibility = View.GONE
            tagListView.refreshTags(tags, this@EditDocTagViewSlice)
        }

        tagInfoView.unhighlightLast()
        // Reopens the keyboard on the chip field's text input, so typing can continue after each
        // refresh.
        showSoftKeyboard(context, tagInfoView.findViewById(R.id.search_chip_txt))
    }

    fun renderSelectedTags(tags: List<Tag>) = with(binding) {
        tagInfoView.refreshTags(tags, this@EditDocTagViewSlice)
    }

    /**
     * Unlike `renderAllTags`, the list stays visible even when there are no results. The query is
     * passed on to the list along with the matches.
     */
    fun renderFilterTags(tags: List<Tag>, query: String) = with(binding) {
        allTags.text = ResourceHelper.get(R.string.dynamic_dropdown_search_results)
        tagInfoView.unhighlightLast()
        noTagTxt.visibility = View.GONE
        tagListView.visibility = View.VISIBLE
        tagListView.refreshTags(tags, query, this@EditDocTagViewSlice)
    }

    fun handleViewState(listState: EditDocTagsPresenter.EditDocTagsViewState) {
        when (listState) {
            is EditDocTagsPresenter.EditDocTagsViewState.ShowError -> {
                notifyError(listState.messageId)
            }
            is EditDocTagsPresenter.EditDocTagsViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }
            is EditDocTagsPresenter.EditDocTagsViewState.ShowComplete -> {
                exit()
            }
            is EditDocTagsPresenter.EditDocTagsViewState.ShowLicenseError -> {
                showLicenseDialog()
            }
            is EditDocTagsPresenter.EditDocTagsViewState.ShowSearchedTags -> {
                renderFilterTags(listState.tags, listState.query)
            }
            is EditDocTagsPresenter.EditDocTagsViewState.ShowTags -> {
                // A `ShowTags` state refreshes both views: the chips first, then the full list.
                renderSelectedTags(listState.selectedTags)
                renderAllTags(listState.allTags)
            }
            else -> {}
        }
    }

    /**
     * Selecting adds the tag. Deselection comes either from the list's remove button or from a
     * chip click.
     */
    override fun onTagClick(tag: Tag) {
        (presenter as EditDocTagsPresenter).select(tag)
    }

    /**
     * Creates a tag from the clicked entry's name, with a colour resolved by `TagUtils` for this
     * context.
     */
    override fun onAddClick(tag: Tag) {
        (presenter as EditDocTagsPresenter).createTag(tag.name!!, TagUtils.getTagColor(tag, context))
    }

    override fun onRemoveClick(tag: Tag) {
        (presenter as EditDocTagsPresenter).deselect(tag)
    }

    override fun search(query: String) {
        (presenter as EditDocTagsPresenter).search(query)
    }

    /**
     * Chips in the field are always tags, so clicking one removes it from the selection, the same
     * as `onRemoveClick`.
     */
    override fun onChipClicked(item: IObject) {
        (presenter as EditDocTagsPresenter).deselect(item as Tag)
    }
}
