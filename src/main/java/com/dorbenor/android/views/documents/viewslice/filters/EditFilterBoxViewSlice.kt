/*
 * A filter panel that lets the user pick one box, or a "no box" header row, to narrow a document
 * list. initListeners starts collecting the fetch use case's results, wires a debounced search on
 * the text field, then triggers the first load. Each result goes through handleViewState, which
 * shows the empty view, the full list or the search results. The adapter is created once, with a
 * header view at index 0 that stands for "no box", and later results only replace its data.
 * getActiveFilter turns the header and item selection back into a DocumentFilter, and the use case
 * is cleaned up when the view detaches.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocBoxFilterBinding
import com.dorbenor.android.views.fileeebox.BoxAdapter
import com.dorbenor.android.views.fileeebox.SelectBoxAdapter
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.jakewharton.rxbinding2.widget.textChanges

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditFilterBoxViewSlice constructor(
    filter: DocumentFilter.DorbenorBox?,
    listener: BaseDocFilterViewSlice.AttrEventListener
) : BaseDocFilterViewSlice<LayoutDocBoxFilterBinding>(filter, listener) ,
    CustomAdapter.OnItemClickListener {

    val usecase = DIContainer.fetchAllDorbenorBoxUseCase

    var boxAdapter : BoxAdapter ?= null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutDocBoxFilterBinding = LayoutDocBoxFilterBinding.inflate(inflater, container, false)

    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {
        // Results are collected in the slice's scope; the returned job is what the caller receives
        // to manage this listener.
        val searchListeningJob = scope.launch {
            usecase.result.collect {
                handleViewState(it)
            }
        }
        val searchObservable: Observable<String> = binding.searchTxt.textChanges()
            .map { it.toString() }
            .skip(1)
            .debounce(400, TimeUnit.MILLISECONDS) // Wait 400ms after the last change before searching
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())

        val searchDisposable = searchObservable.subscribe {
            search(it)
        }
        // Ties the Rx subscription's lifetime to the coroutine job, so cancelling the returned job
        // also stops the text listener.
        searchListeningJob.invokeOnCompletion { searchDisposable.dispose() }
        loadData()
        return listOf(searchListeningJob)
    }
    override fun reset() {
        // Clearing a non-empty field emits "", which after the debounce reaches search and cancels
        // the search. Skipping the call when the field is already empty avoids an extra emission.
        if (binding.searchTxt.text!!.isNotEmpty()) {
            binding.searchTxt.setText("")
        }
        boxAdapter?.getHeader(0)?.isSelected = false
        boxAdapter?.clearSelection()
    }

    override fun getActiveFilter(): DocumentFilter? {
        // The header is checked first, so if it is selected the result is NoDorbenorBox even when
        // an item is still marked selected in the adapter.
        return when {
            boxAdapter?.getHeader(0)?.isSelected == true -> {
                DocumentFilter.DorbenorBox.NoDorbenorBox
            }
            boxAdapter?.getSelectedItem() != null -> {
                DocumentFilter.DorbenorBox.DorbenorBoxSet(boxAdapter?.getSelectedItem()!!.toFilter())
            }
            else -> {
                null
            }
        }
    }

    override fun getTitle(): String = ResourceHelper.get(R.string.box_tour_chooser_title)

    fun loadData() {
        scope.launch {
            usecase.execute()
        }
    }

    fun search(query: String) {
        scope.launch {
            // A query of only spaces counts as blank and cancels the search instead of searching
            // for whitespace.
            if(query.isBlank()){
                usecase.cancelSearch()
            } else {
                usecase.searchOffline(query)
            }
        }
    }

    fun handleViewState(result: FetchAllDorbenorBoxUseCase.Result) {
        when(result) {
            is FetchAllDorbenorBoxUseCase.Result.Error -> {
               notifyError()
            }
            is FetchAllDorbenorBoxUseCase.Result.Loaded -> {
                if(result.boxList.isEmpty()) {
                   showEmptyListView()
                } else {
                    showAllBoxes(result.boxList)
                }
            }
            is FetchAllDorbenorBoxUseCase.Result.LoadedSearchResults -> {
                if(result.boxList.isEmpty()) {
                    showEmptyListView()
                } else {
                    showSearchedBoxes(result.boxList)
                }
            }
            else -> {}
        }
    }

    fun showEmptyListView() {
        binding.rvBoxes.visibility = View.INVISIBLE
        binding.emptyStateContainer.visibility = View.VISIBLE
    }

    fun showAllBoxes(boxList: List<DorbenorBox>) {
        // Encodes the incoming filter for the adapter: a box id for a chosen box, an empty string
        // for "no box", and null for no filter. getHeaderView selects the header only for the
        // empty string.
        val selectedBoxID : String? = when(val filter = filter){
            is DocumentFilter.DorbenorBox.DorbenorBoxSet -> {
                filter.fileebox.fId
            }
            is DocumentFilter.DorbenorBox.NoDorbenorBox ->{
                ""
            }
            else -> {
                null
            }
        }
        showBoxes(binding.root, boxList, selectedBoxID)
        // showBoxes always leaves boxAdapter assigned, so the non-null assertion holds here.
        boxAdapter!!.getHeader(0)?.visibility = View.VISIBLE
        binding.rvBoxes.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }

    fun showSearchedBoxes(boxList: List<DorbenorBox>) {
        showBoxes(binding.root, boxList, null)
        // The "no box" header is hidden while search results are shown and restored by
        // showAllBoxes. Passing a null id matters only if no adapter exists yet.
        boxAdapter!!.getHeader(0)?.visibility = View.GONE
        binding.rvBoxes.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }

    fun showBoxes(parent: View, boxList: List<DorbenorBox>, selectedBoxId : String?) {

        // The selected id is applied only when the adapter is first built. Later calls reuse the
        // adapter attached to the same RecyclerView and swap only its list, so the current
        // selection is not reset.
        when {
            boxAdapter != null && binding.rvBoxes.adapter == boxAdapter -> {
                boxAdapter!!.notifyDataSetChanged(boxList)
            }
            else -> {
                boxAdapter = getAdapter(boxList, selectedBoxId, this)
                binding.rvBoxes.layoutManager = LinearLayoutManager(parent.context)
                binding.rvBoxes.adapter = boxAdapter
                with(binding.rvBoxes) {
                    boxAdapter!!.addHeader(getHeaderView(this, selectedBoxId))
                    fixHeightOnLoad(this)
                }
            }
        }
    }

    fun getAdapter(
        boxList: List<DorbenorBox>,
        selectedBox: String?,
        listener: CustomAdapter.OnItemClickListener
    ): BoxAdapter {
        return SelectBoxAdapter(boxList, selectedBox, listener)
    }

    fun getHeaderView(parent: ViewGroup, selectedBoxID : String?) : View {
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_deselect_box_item, parent, false).apply {
            findViewById<TextView>(R.id.select_no_box).text = ResourceHelper.get(R.string.filter_no_dorbenorBox)
            // For example, an id of "" marks the header selected, while null or "b1" leaves it
            // unselected.
            isSelected = selectedBoxID != null && selectedBoxID.isEmpty()
        }
    }

    override fun onItemClick(index: Int) {
        // Choosing a box deselects the header, so the two choices stay mutually exclusive.
        // onHeaderClick does the reverse.
        boxAdapter?.getHeader(0)?.isSelected = false
    }

    override fun onItemLongPress(index: Int): Boolean {
       return false
    }

    override fun onHeaderClick(headerView: View?) {
        headerView?.isSelected = true
        boxAdapter?.clearSelection()
    }

    override fun onFooterClick(headerView: View?) {

    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Releases the use case's resources once the base class has finished detaching.
        usecase.cleanUp()
    }
}
