/*
 * Lets the user choose which box a single document belongs to: add it to one, move it between two,
 * or take it out. The slice builds an EditDocBoxPresenter and collects its screen states on the
 * slice's coroutine scope. handleViewState turns each state into a box list, an empty view, a
 * confirmation step or an exit. Taps on rows, the "no box" header, Save and the confirmation
 * dialog go back to the presenter. Selection lives in the BoxAdapter, and the Save button is
 * enabled only while the presenter reports that this selection differs from the document's current
 * box.
 */
package com.dorbenor.android.views.documents.viewslice

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSelectBoxBinding
import com.dorbenor.android.views.fileeebox.BoxAdapter
import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.android.views.fileeebox.BoxDocConfirmDialog
import com.dorbenor.android.views.fileeebox.BoxReminderUtil
import com.dorbenor.android.views.fileeebox.DorbenorBoxTourActivity
import com.dorbenor.android.views.fileeebox.SelectBoxAdapter
import com.dorbenor.android.views.fileeebox.returnworkflow.DorbenorBoxReturnDocManager
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.AddBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.MoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocUseCase
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocBoxPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Besides being a view slice, it acts as the row-click listener, the confirmation dialog's
 * listener and the SelectBoxAdapter's event listener, so callbacks from all three end up here.
 */
class EditDocBoxViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutSelectBoxBinding>(documentId, eventListener),
    CustomAdapter.OnItemClickListener,
    BoxDocConfirmDialog.ActionListener,
    SelectBoxAdapter.EventListener {

    /**
     * Created lazily by showBoxes the first time a list is shown; stays null until then, which is
     * why onSaveClick and the click handlers check it for null.
     */
    private var boxAdapter: BoxAdapter? = null

    /**
     * Resolved from DIContainer on first access, which happens when attachPresenter passes it on.
     */
    private val addBoxUseCase: AddBoxDocUseCase by lazy { DIContainer.addBoxDocUseCase }
    private val removeBoxUseCase: RemoveBoxDocUseCase by lazy { DIContainer.removeBoxDocUseCase }
    private val moveBoxUseCase: MoveBoxDocUseCase by lazy { DIContainer.moveBoxDocUseCase }
    private val fetchBoxUseCase: FetchAllDorbenorBoxUseCase by lazy { DIContainer.fetchAllDorbenorBoxUseCase }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutSelectBoxBinding {
        return LayoutSelectBoxBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
    }

    /**
     * Every later `presenter as EditDocBoxPresenter` cast assumes that this method has already set
     * the presenter.
     */
    override fun attachPresenter() {
        presenter = EditDocBoxPresenter(
            addBoxUseCase,
            moveBoxUseCase,
            removeBoxUseCase,
            fetchBoxUseCase,
            fetchDocUseCase,
            documentId,
            scope
        )
    }
    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {
        // The view updates only while this job runs; every screen state goes through
        // handleViewState.
        val stateJob = scope.launch {
            (presenter as EditDocBoxPresenter).screenState.collect { handleViewState(it) }
        }
        binding.imgBack.setOnClickListener {
            exit()
        }
        binding.tvSave.setOnClickListener {
            onSaveClick()
        }
        binding.btnAddFileeebox.setOnClickListener {
            (presenter as EditDocBoxPresenter).onAddNewBoxClick()
        }
        binding.btnDemoVideo.setOnClickListener {
            (presenter as EditDocBoxPresenter).onViewDemoClick()
        }

        // textChanges emits the current text as soon as it subscribes, so skip(1) stops an empty
        // first search. Debounce then sends only the text that has stayed unchanged for 400 ms.
        // For example, typing "tax" quickly makes one search call, not three. observeOn brings the
        // debounced value back to the main thread before the presenter is called.
        val searchDisposable = RxTextView.textChanges(binding.searchTxt)
            .map { it.toString() }
            .skip(1)
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text -> (presenter as EditDocBoxPresenter).search(text) }
        // Ties the text subscription to the state job, so cancelling or finishing that job also
        // stops the searching.
        stateJob.invokeOnCompletion { searchDisposable.dispose() }

        // Only the state job is returned; the search subscription is cleaned up through the
        // completion hook above.
        return listOf(stateJob)
    }

    private fun handleViewState(state: EditDocBoxPresenter.EditDocBoxViewState) {
        when (state) {
            is EditDocBoxPresenter.EditDocBoxViewState.ShowError -> notifyError(state.errorMsg)
            is EditDocBoxPresenter.EditDocBoxViewState.ShowDocNotFoundError -> onDocNotFound()
            is EditDocBoxPresenter.EditDocBoxViewState.ShowComplete -> exit()
            is EditDocBoxPresenter.EditDocBoxViewState.ShowAddBoxTour -> showTour()
            is EditDocBoxPresenter.EditDocBoxViewState.ShowVideo -> showVideo(state.url)
            is EditDocBoxPresenter.EditDocBoxViewState.ShowAllBoxes -> showAllBoxes(state.boxes, state.docBoxId)
            is EditDocBoxPresenter.EditDocBoxViewState.ShowSearchBoxes -> showSearchedBoxes(state.boxes)
            is EditDocBoxPresenter.EditDocBoxViewState.ConfirmMoveBox -> confirmMoveToBox(state.srcBox, state.dstBox, state.document)
            is EditDocBoxPresenter.EditDocBoxViewState.ConfirmAddBox -> confirmAddToBox(state.box, state.document)
            is EditDocBoxPresenter.EditDocBoxViewState.ConfirmRemoveBox -> confirmRemoveFromBox(state.box, state.document)
            is EditDocBoxPresenter.EditDocBoxViewState.ShowEmptyList -> showEmptyListView()
            is EditDocBoxPresenter.EditDocBoxViewState.ShowEmptySearch -> showEmptySearchView()
            is EditDocBoxPresenter.EditDocBoxViewState.ShowAddComplete -> {
                // Add and remove results are reported to DorbenorBoxReturnDocManager before the
                // slice closes. A completed move only exits.
                DorbenorBoxReturnDocManager.registerUpdate(state.document.fId)
                exit()
            }
            is EditDocBoxPresenter.EditDocBoxViewState.ShowRemoveComplete -> {
                DorbenorBoxReturnDocManager.registerRemoval(state.boxId, listOf(state.document))
                exit()
            }
            is EditDocBoxPresenter.EditDocBoxViewState.ShowMoveComplete -> exit()
        }
    }


    /**
     * No boxes exist at all, so the list, the search field and Save are hidden and only the
     * empty-state view is shown.
     */
    private fun showEmptyListView() {
        binding.rvBoxes.isVisible = false
        binding.searchField.isVisible = false
        binding.noSearchContainer.isVisible = false
        binding.tvSave.isVisible = false
        binding.emptyStateContainer.isVisible = true
    }

    /**
     * Leaves the search field visible so the user can change the query. Save stays visible but is
     * disabled.
     */
    private fun showEmptySearchView() {
        binding.noSearchContainer.isVisible = true
        binding.rvBoxes.isVisible = false
        updateMenuState(false)
        binding.emptyStateContainer.isVisible = false
    }

    private fun showAllBoxes(boxes: List<DorbenorBox>, docBoxId: String?) {
        showBoxes(boxes, docBoxId)
        // In the full list the header row, which stands for "no box", is shown.
        boxAdapter!!.getHeader(0)?.apply { isVisible = true }
        // Save is enabled only when the adapter's current selection differs from what the
        // presenter holds as the document's box.
        updateMenuState((presenter as EditDocBoxPresenter).hasSelectionChanged(boxAdapter!!.getCurrentSelectedId()))
        binding.rvBoxes.isVisible = true
        binding.searchField.isVisible = true
        binding.noSearchContainer.isVisible = false
        binding.emptyStateContainer.isVisible = false
    }


    private fun showSearchedBoxes(boxes: List<DorbenorBox>) {
        showBoxes(boxes, null)
        // Search results hide the "no box" header, so only matching boxes can be chosen.
        boxAdapter!!.getHeader(0)?.apply { isVisible = false }
        updateMenuState((presenter as EditDocBoxPresenter).hasSelectionChanged(boxAdapter!!.getCurrentSelectedId()))
        binding.rvBoxes.isVisible = true
        binding.searchField.isVisible = true
        binding.noSearchContainer.isVisible = false
        binding.emptyStateContainer.isVisible = false
    }

    /**
     * The selectedBoxId argument matters only when the adapter is built. On later updates the
     * adapter's existing selection is used.
     */
    private fun showBoxes(boxes: List<DorbenorBox>, selectedBoxId: String?): Unit = with(binding) {
        // The adapter is rebuilt only when none exists or the RecyclerView holds a different one;
        // otherwise the same adapter gets the new list.
        if (boxAdapter == null || rvBoxes.adapter != boxAdapter) {
            boxAdapter = getAdapter(boxes, selectedBoxId, this@EditDocBoxViewSlice)
            rvBoxes.layoutManager = LinearLayoutManager(context)
            rvBoxes.adapter = boxAdapter
            // The header is added after the adapter is attached, so it sits at row 0, ahead of
            // every box.
            boxAdapter!!.addHeader(getHeaderView(rvBoxes, selectedBoxId))
            // Posted so the scroll runs after the first layout. If the selected box has index 2,
            // the list scrolls to row 3, just after the header. An index of -1, meaning nothing is
            // selected, causes no scroll.
            rvBoxes.post {
                boxAdapter!!.getSelectedItemIndex().takeIf { it >= 0 }?.let {
                    // shifted by one because of the header row
                    rvBoxes.layoutManager?.scrollToPosition(it + 1)
                }
            }
        } else {
            boxAdapter!!.notifyDataSetChanged(boxes)
        }
    }

    private fun getHeaderView(parent: ViewGroup, selectedBoxID: String?) =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_deselect_box_item, parent, false).apply {
                // The header starts out selected when the document has no box id, whether null or
                // blank.
                isSelected = selectedBoxID.isNullOrBlank()
            }

    private fun confirmAddToBox(box: DorbenorBox, document: Document) {
        with(BoxReminderUtil) {
            // When this check returns true, the dialog is skipped: a toast is shown and the add
            // goes straight to the presenter, just as a dialog confirmation would.
            if (checkAddBoxDocSetting()) {
                showAddToast(context)
                addConfirmed(box.fId)
            } else {
                val dialog = BoxDocConfirmDialog.newInstanceForAdd(box, document)
                dialog.listener = this@EditDocBoxViewSlice
                eventListener.launchDialog(dialog, "BoxDocConfirmDialog")
            }
        }
    }

    /**
     * Follows the same pattern as confirmAddToBox, but uses the remove setting and the remove
     * toast.
     */
    private fun confirmRemoveFromBox(box: DorbenorBox, document: Document) {
        with(BoxReminderUtil) {
            if (checkRemoveBoxDocSetting()) {
                showRemoveToast(context)
                removeConfirmed(box.fId)
            } else {
                val dialog = BoxDocConfirmDialog.newInstanceForRemove(box, document)
                dialog.listener = this@EditDocBoxViewSlice
                eventListener.launchDialog(dialog, "BoxDocConfirmDialog")
            }
        }
    }

    /**
     * A move has no skip setting; it always asks through the dialog.
     */
    private fun confirmMoveToBox(box1: DorbenorBox, box2: DorbenorBox, document: Document) {
        val dialog = BoxDocConfirmDialog.newInstanceForMove(box1, box2, document)
        dialog.listener = this
        eventListener.launchDialog(dialog, "BoxDocConfirmDialog")
    }

    /**
     * Called either by the dialog or directly by confirmAddToBox when the dialog is skipped.
     */
    override fun addConfirmed(boxId: String) {
        (presenter as EditDocBoxPresenter).addBox(boxId)
    }

    override fun removeConfirmed(boxId: String) {
        (presenter as EditDocBoxPresenter).removeBox(boxId)
    }

    override fun moveConfirmed(srcBoxId: String, dstBoxId: String) {
        (presenter as EditDocBoxPresenter).moveBox(srcBoxId, dstBoxId)
    }

    private fun getAdapter(
        boxList: List<DorbenorBox>,
        selectedBox: String?,
        listener: CustomAdapter.OnItemClickListener
    ): BoxAdapter =
        SelectBoxAdapter(
            boxList,
            selectedBox,
            listener,
            true,
            eventListener = this
        )

    private fun onSaveClick() {
        // Nothing can be saved before a box list has been shown.
        val adapter = boxAdapter ?: return
        // When the device is offline the save is dropped; the online check itself handles the
        // toast. A null selected id means the header, so no box, is chosen.
        if (NetworkHelper.isOnlineWithToast()) {
            (presenter as EditDocBoxPresenter).selectBox(adapter.getCurrentSelectedId())
        }
    }

    /**
     * Always makes Save visible again, which undoes the hiding done by showEmptyListView once
     * boxes are shown.
     */
    private fun updateMenuState(enabled: Boolean) = with(binding) {
        tvSave.isVisible = true
        tvSave.isEnabled = enabled
    }

    /**
     * CLEAR_TOP reuses an existing tour activity in the task instead of stacking a new one.
     */
    private fun showTour() {
        val navigateIntent = Intent(context, DorbenorBoxTourActivity::class.java)
        navigateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        eventListener.launchIntent(navigateIntent)
    }

    private fun showVideo(url: String) {
        eventListener.launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Selecting a box row clears the header's selected state. The index is ignored because the
     * adapter is asked for its selected item instead.
     */
    override fun onItemClick(index: Int) {
        boxAdapter?.let {
            // getHeader(0) may return null, and then only the Save state is updated.
            it.getHeader(0)?.isSelected = false
            updateMenuState((presenter as EditDocBoxPresenter).hasSelectionChanged(it.getSelectedItem()?.fId))
        }
    }

    /**
     * Choosing the header means "no box": the box selection is cleared and null is compared
     * against the document's current box.
     */
    override fun onHeaderClick(headerView: View?) {
        headerView?.let { it.isSelected = true }
        boxAdapter?.let {
            it.clearSelection()
            updateMenuState((presenter as EditDocBoxPresenter).hasSelectionChanged(null))
        }
    }

    /**
     * Long presses are not consumed.
     */
    override fun onItemLongPress(index: Int): Boolean = false

    override fun onFooterClick(headerView: View?) {
        // no-op
    }

    /**
     * Opens the box detail screen directly on the context rather than through
     * eventListener.launchIntent.
     */
    override fun onNavigateToDocInBoxClicked(boxId: String) {
        val intent = BoxDetailActivity.getIntent(context, boxId, documentId)
        context.startActivity(intent)
    }

    override fun onBoxClicked(dorbenorBox: DorbenorBox) {
        // no-op
    }

    override fun onEditBoxClicked(dorbenorBox: DorbenorBox) {
        // no-op
    }

    /**
     * Nothing is saved here; saving happens only through Save, which calls the presenter's
     * selectBox.
     */
    override fun saveData() {
        // no-op
    }
}
