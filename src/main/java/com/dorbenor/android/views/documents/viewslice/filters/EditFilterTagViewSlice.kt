/*
 * Lets the user filter documents by tags. They pick one of four match modes (all, any or none of
 * the chosen tags, or documents with no tags) and choose tags from a searchable list.
 * initListeners collects the use case's results into handleViewState, which builds or refreshes
 * the RecyclerView adapter, and it sends debounced search-field text to search. The selected mode
 * button and the adapter's selection are the shared state that getActiveFilter turns into a
 * DocumentFilter. loadData runs at the end of initListeners, after result collection has been
 * launched, and onViewDetached cleans up the use case.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocTagFilterBinding
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.android.views.tags.TagFilterAdapter
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.tags.FetchAllRecentTagsUseCase
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditFilterTagViewSlice(filter: DocumentFilter.Tag?, listener: AttrEventListener) :
    BaseDocFilterViewSlice<LayoutDocTagFilterBinding>(filter, listener), EventfulAdapter.OnItemClickListener {

    /**
     * Stays null until the first non-empty result reaches showTags, so clearSelection and
     * getSelected calls before then do nothing.
     */
    var adapter: TagFilterAdapter? = null
    val usecase: FetchAllRecentTagsUseCase = DIContainer.fetchAllRecentTagsUseCase

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): LayoutDocTagFilterBinding = LayoutDocTagFilterBinding.inflate(layoutInflater, parent, false)

    /**
     * Restores the mode from the incoming filter. AllOf, or no filter at all, falls through to
     * selecting optionAll.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        if (filter is DocumentFilter.Tag.NoneOf) {
            onOptionClick(binding.root, binding.optionNone)
        } else if (filter is DocumentFilter.Tag.AnyOf) {
            onOptionClick(binding.root, binding.optionAny)
        } else if (filter is DocumentFilter.Tag.NoTags) {
            onOptionClick(binding.root, binding.optionNo)
            // The "no tags" option sits at the end of the option row, so scroll it into view
            binding.hsvFilters.post {
                binding.hsvFilters.fullScroll(View.FOCUS_RIGHT)
            }
        } else {
            onOptionClick(binding.root, binding.optionAll)
        }
    }

    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {
        val result = scope.launch {
            usecase.result.collect { result ->
                handleViewState(result)
            }
        }
        // textChanges emits the current text on subscribe, so skip(1) drops it. Debounce collapses
        // fast typing, such as "i", "in", "inv" within 400 ms, into one search for "inv". Debounce
        // emits off the main thread, so observeOn brings results back to it.
        val observable: Observable<String> =
            binding.searchField.searchTxt.textChanges()
                .map { obj: CharSequence -> obj.toString() }
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        val searchDisposable = observable.subscribe { content: String ->
            search(
                content
            )
        }
        // Ties the search subscription to the collector job, so cancelling that returned job also
        // stops text-change searches.
        result.invokeOnCompletion { searchDisposable.dispose() }

        binding.optionAll.setOnClickListener { onOptionClick(binding.root, it) }
        binding.optionAny.setOnClickListener { onOptionClick(binding.root, it) }
        binding.optionNone.setOnClickListener { onOptionClick(binding.root, it) }
        // Choosing the no-tags mode also clears the tag selection, so switching back to another
        // mode starts with nothing chosen.
        binding.optionNo.setOnClickListener {
            onOptionClick(binding.root, it)
            adapter?.clearSelection()
        }

        loadData()

        return listOf(result)
    }

    override fun reset() {
        // Only clears non-empty text, since setText would otherwise emit a change that, after the
        // debounce, triggers an extra clearSearch.
        if (binding.searchField.searchTxt.text.isNotEmpty()) binding.searchField.searchTxt.setText("")
        onOptionClick(binding.root, binding.optionAll)
        adapter?.clearSelection()
    }

    /**
     * Exactly one option ends up selected, matched by view identity, and the tag list is disabled
     * only while the no-tags option is on.
     */
    fun onOptionClick(root: View, view: View) {
        binding.optionNo.isSelected = view == binding.optionNo
        binding.optionNone.isSelected = view == binding.optionNone
        binding.optionAny.isSelected = view == binding.optionAny
        binding.optionAll.isSelected = view == binding.optionAll

        binding.rvTags.setEnabledState(!binding.optionNo.isSelected)
    }

    /**
     * NoTags wins whatever tags are selected. Otherwise an empty selection yields no filter, and,
     * for example, Any with tags A and B selected yields AnyOf of A and B mapped to filters.
     */
    override fun getActiveFilter(): DocumentFilter? {
        if (binding.optionNo.isSelected) return DocumentFilter.Tag.NoTags
        val selectedOptions = adapter?.getSelected()
        if (selectedOptions.isNullOrEmpty()) {
            return null
        }
        return when {
            binding.optionAll.isSelected -> {
                DocumentFilter.Tag.AllOf(selectedOptions.map { it.toFilter() })
            }
            binding.optionAny.isSelected -> {
                DocumentFilter.Tag.AnyOf(selectedOptions.map { it.toFilter() })
            }
            binding.optionNone.isSelected -> {
                DocumentFilter.Tag.NoneOf(selectedOptions.map { it.toFilter() })
            }
            else -> {
                null
            }
        }
    }

    override fun getTitle(): String = ResourceHelper.get(R.string.tag_label)

    fun loadData() {
        scope.launch {
            usecase.execute()
        }
    }

    fun search(query: String) {
        scope.launch {
            // A blank query such as "  " restores the unfiltered list. Otherwise " inv " is
            // searched as "inv".
            if (query.isBlank()) {
                usecase.clearSearch()
            } else {
                usecase.search(query.trim())
            }
        }
    }

    fun handleViewState(viewState: FetchAllRecentTagsUseCase.Result) {
        // Both loaded states render the same way, except that only a full load refreshes the
        // adapter's complete tag list. Any other result is ignored.
        when (viewState) {
            is FetchAllRecentTagsUseCase.Result.Error -> {
                notifyError()
            }
            is FetchAllRecentTagsUseCase.Result.Loaded -> {
                val tags = viewState.tags
                if (tags.isEmpty()) {
                    showEmptyListView()
                } else {
                    showAllTags(tags)
                }
            }
            is FetchAllRecentTagsUseCase.Result.LoadedSearchResults -> {
                val tags = viewState.tags
                if (tags.isEmpty()) {
                    showEmptyListView()
                } else {
                    showSearchedTags(tags)
                }
            }
            else -> {}
        }
    }

    fun showEmptyListView() {
        // INVISIBLE keeps the list's space in the layout while the empty-state view is shown.
        binding.rvTags.visibility = View.INVISIBLE
        binding.emptyStateContainer.visibility = View.VISIBLE
    }

    fun showAllTags(tags: List<Tag>) {
        showTags(binding.root, tags, true)
        binding.rvTags.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }

    fun showSearchedTags(tags: List<Tag>) {
        showTags(binding.root, tags, false)
        binding.rvTags.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }

    fun showTags(root: View, currentTags: List<Tag>, allTags: Boolean) {
        val adapter = adapter
        // A new adapter is built when none exists or the RecyclerView holds a different one. It is
        // preselected with the fIds of the tags in the incoming filter, so reopening shows the
        // previous choice.
        if (adapter == null || binding.rvTags.adapter != adapter) {
            val preSelected = (filter as DocumentFilter.Tag?)?.tags?.map { tag -> tag.fId }
            val newAdapter = TagFilterAdapter(currentTags, preSelected, this)
            if (allTags) {
                newAdapter.updateAllTags(currentTags)
            }
            this.adapter = newAdapter
            binding.rvTags.layoutManager = LinearLayoutManager(root.context)
            binding.rvTags.addItemDecoration(
                DividerItemDecorator(
                    root.context.applicationContext,
                    1,
                    false
                )
            )
            binding.rvTags.adapter = this.adapter
            // Runs after the adapter is attached so the list's height can account for the loaded
            // rows.
            fixHeightOnLoad(binding.rvTags)
        } else {
            if (allTags){
                adapter.updateAllTags(currentTags)
            }
            // Later results only swap the displayed tags and pass no preselection, so the
            // adapter's current selection is not reset from the filter.
            adapter.notifyDataSetChanged(currentTags, null)

        }
    }

    override fun onItemClick(index: Int) {
        // Taps are ignored while the list is disabled in no-tags mode, so no selection can be made
        // then.
        if (binding.rvTags.isEnabled) {
            adapter?.toggleSelection(index)
        }
    }

    override fun onItemLongPress(index: Int) {}

    override fun onViewDetached() {
        super.onViewDetached()
        // Cleans up the use case on detach, matching the collector and search subscription started
        // in initListeners.
        usecase.cleanUp()
    }
}
