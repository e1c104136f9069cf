/*
 * Shows a bottom-sheet dialog that lists boxes from FetchAllDorbenorBoxUseCase, lets the user pick
 * one box or the "deselect" header row, and reports the choice to an EventListener on save.
 * onViewCreated starts collecting the use case's result flow, and each emitted Result is routed by
 * handleViewState to the full-list, search-result, empty or error view. Debounced search text is
 * sent to the same use case, so full and searched lists arrive through one flow and share one
 * adapter. The previously selected box id travels in the arguments bundle set by getInstance.
 */
package com.dorbenor.android.views.fileeebox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSelectBoxBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

internal class SelectBoxDialog : RoundedBottomSheetDialog(), CustomAdapter.OnItemClickListener {

    /**
     * Taken from the DI container when the dialog is constructed; cleanUp is called on it in
     * onDestroy, after the view has already been torn down.
     */
    private val usecase: FetchAllDorbenorBoxUseCase = DIContainer.fetchAllDorbenorBoxUseCase
    private lateinit var binding: LayoutSelectBoxBinding

    /**
     * Created on the first non-empty result and rebuilt whenever the RecyclerView no longer holds
     * this instance.
     */
    private var boxAdapter: BoxAdapter? = null
    /**
     * Uses this component's own lifecycle rather than its view's lifecycle.
     */
    private val scope by lazy { lifecycle.coroutineScope }

    /**
     * Set only by getInstance and held in memory, not in the arguments; every call on it is
     * null-safe.
     */
    private var eventListener: EventListener? = null
    private var searchDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutSelectBoxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the debounced search stream so it cannot call search after the binding's views are
        // gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        usecase.cleanUp()
    }

    override fun onDialogShown() {
        super.onDialogShown()

        // Assumes the behavior exists once the dialog is shown; turning off fit-to-contents before
        // expanding opens the sheet at full height rather than its content height.
        dialogBehavior!!.apply {
            this.isFitToContents = false
            this.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is launched before loadData triggers the use case, and every Result from both
        // the initial load and later searches passes through handleViewState.
        scope.launch {
            usecase.result.collect {
                handleViewState(it)
            }
        }

        initListeners()
        setUpEmptyView()
        loadData()
    }

    private fun setUpEmptyView() {
        // Drops one trailing question mark, so "Pick a box?" becomes "Pick a box"; a title without
        // it is left unchanged.
        binding.txtTitle.text = binding.txtTitle.text.removeSuffix("?")

        binding.txtDescription.visibility = View.GONE
        binding.btnAddFileeebox.visibility = View.GONE
        binding.btnDemoVideo.visibility = View.GONE
    }

    private fun initListeners() {
        binding.imgBack.setOnClickListener {
            dismiss()
        }
        binding.tvSave.setOnClickListener { onSaveClick() }

        // textChanges emits the current text on subscribe, so skip(1) keeps the dialog from
        // searching as soon as it opens; debounce waits for 400 ms without a keystroke, so typing
        // "abc" quickly gives one search for "abc".
        searchDisposable = binding.searchTxt.textChanges()
            .map {
                it.toString()
            }
            .skip(1)
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                search(it)
            }
    }

    private fun loadData() {
        // The outcome is not returned here; it arrives through the use case's result flow.
        scope.launchDefault {
            usecase.execute()
        }
    }

    private fun search(query: String) {
        scope.launchDefault {
            usecase.searchOffline(query)
        }
    }

    private fun onSaveClick() {
        // A null adapter and an empty selected id both count as no selection, so saving before any
        // list loads reports deselection.
        if (boxAdapter?.getCurrentSelectedId().isNullOrEmpty()) {
            eventListener?.onBoxDeSelected()
        } else {
            // If an id is set but getSelectedItem returns null, neither callback fires, yet the
            // dialog still closes.
            boxAdapter?.getSelectedItem()?.let { selectedBox ->
                eventListener?.onBoxSelected(selectedBox)
            }
        }
        dismiss()
    }

    private fun showError() {
        Toast.makeText(context, R.string.unknown_failure, Toast.LENGTH_SHORT).show()
        // Allowing state loss lets this error path close the dialog even after its state has been
        // saved.
        dismissAllowingStateLoss()
    }

    private fun showAllBoxes(boxes: List<DorbenorBox>) {
        // The full list restores the preselected id from the arguments and shows the deselect
        // header.
        showBoxes(boxes, requireArguments().getString(PARAM_BOX_ID))
        boxAdapter!!.getHeader(0)?.visibility = View.VISIBLE

        binding.rvBoxes.visibility = View.VISIBLE
        binding.searchField.visibility = View.VISIBLE
        binding.noSearchContainer.visibility = View.GONE
        binding.emptyStateContainer.visibility = View.GONE
    }

    private fun showSearchedBoxes(boxes: List<DorbenorBox>) {
        // Search results pass no selected id and hide the header.
        showBoxes(boxes, null)
        boxAdapter!!.getHeader(0)?.visibility = View.GONE

        binding.rvBoxes.visibility = View.VISIBLE
        binding.searchField.visibility = View.VISIBLE
        binding.noSearchContainer.visibility = View.GONE
        binding.emptyStateContainer.visibility = View.GONE
    }

    private fun showBoxes(boxes: List<DorbenorBox>, selectedBoxId: String?) {
        // The adapter is reused only while it is still attached to the current RecyclerView.
        // selectedBoxId only affects a newly built adapter, so if a search result arrives first,
        // the adapter starts with no preselection.
        if (boxAdapter == null || binding.rvBoxes.adapter != boxAdapter) {
            boxAdapter = getAdapter(boxes, selectedBoxId, this)
            binding.rvBoxes.layoutManager = LinearLayoutManager(context)
            binding.rvBoxes.adapter = boxAdapter
            boxAdapter?.addHeader(getHeaderView(binding.rvBoxes, selectedBoxId))
        } else {
            boxAdapter?.notifyDataSetChanged(boxes)
        }
        // Any non-empty list makes Save visible and enabled.
        updateMenuState(true)
    }

    private fun showEmptyListView() {
        binding.rvBoxes.visibility = View.GONE
        binding.searchField.visibility = View.GONE
        binding.noSearchContainer.visibility = View.GONE

        // Save is hidden when there are no boxes at all; showBoxes and showEmptySearchView make it
        // visible again.
        binding.tvSave.visibility = View.GONE

        binding.emptyStateContainer.visibility = View.VISIBLE
    }

    private fun showEmptySearchView() {
        binding.noSearchContainer.visibility = View.VISIBLE
        binding.rvBoxes.visibility = View.GONE

        // When a search finds nothing, Save stays visible but is disabled.
        updateMenuState(false)

        binding.emptyStateContainer.visibility = View.GONE
    }

    private fun getHeaderView(parent: ViewGroup, selectedBoxID: String?): View {
        val headerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_deselect_box_item, parent, false)

        // The header starts selected when no box id was passed in, so "no box" is the current
        // choice.
        headerView.isSelected = selectedBoxID.isNullOrBlank()

        return headerView
    }

    private fun updateMenuState(enabled: Boolean) {
        binding.tvSave.apply {
            visibility = View.VISIBLE
            isEnabled = enabled
        }
    }

    private fun getAdapter(
        boxList: List<DorbenorBox>,
        selectedBox: String?,
        listener: CustomAdapter.OnItemClickListener
    ): BoxAdapter {
        return SelectBoxAdapter(boxList, selectedBox, listener)
    }

    private fun handleViewState(state: FetchAllDorbenorBoxUseCase.Result) {
        when (state) {
            is FetchAllDorbenorBoxUseCase.Result.Loaded -> {
                // An empty full list hides the search field, while an empty search result keeps it
                // so the user can change the query.
                state.boxList.let {
                    if (it.isEmpty())
                        showEmptyListView()
                    else
                        showAllBoxes(it)
                }
            }
            is FetchAllDorbenorBoxUseCase.Result.LoadedSearchResults -> {
                state.boxList.let {
                    if (it.isEmpty())
                        showEmptySearchView()
                    else
                        showSearchedBoxes(it)
                }
            }
            is FetchAllDorbenorBoxUseCase.Result.Error -> {
                showError()
            }
            else -> {}
        }
    }

    override fun onItemClick(index: Int) {
        // Picking a row only clears the deselect header's highlight; the row's own selection is
        // left to the adapter.
        boxAdapter?.getHeader(0)?.isSelected = false
    }

    override fun onHeaderClick(headerView: View?) {
        // Marks the header and asks the adapter to clear its selection; onSaveClick then reports
        // deselection if the adapter's id is null or empty.
        headerView?.isSelected = true
        boxAdapter?.clearSelection()
    }

    override fun onFooterClick(headerView: View?) {}

    override fun onItemLongPress(index: Int): Boolean = false

    override fun shouldShowDragHandle(): Boolean = true

    override fun shouldUpdateOnKeyboard(): Boolean = false

    companion object {

        private const val PARAM_BOX_ID = "PARAM_BOX_ID"

        fun getInstance(selectedBoxId: String?,listener: EventListener): SelectBoxDialog {
            // The listener is set on the instance while the box id goes into the arguments; a null
            // id is stored as-is, so the header starts selected.
            return SelectBoxDialog().apply { eventListener = listener }.also { sc ->
                sc.arguments = Bundle().apply {
                    putString(PARAM_BOX_ID, selectedBoxId)
                }
            }
        }
    }

    /**
     * Receives the result of Save: onBoxSelected with the chosen box, or onBoxDeSelected when no
     * box is chosen.
     */
    interface EventListener {
        fun onBoxSelected(box: DorbenorBox)
        fun onBoxDeSelected()
    }
}
