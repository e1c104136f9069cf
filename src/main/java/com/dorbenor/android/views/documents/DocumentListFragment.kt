/*
 * Shows the user's documents, or the deleted-documents bin, as a sectioned grid or list, and turns
 * user actions into calls on DocumentListPresenter. The presenter sends screen states back through
 * a collector started in onViewCreated. New data goes through showDocuments, which either
 * refreshes the attached DocListGridAdapter or builds a new one and sizes the grid on the next
 * layout pass. Selection runs through an ActionMode whose callbacks keep the adapter, the
 * presenter's selected ids and the menu icons in step. Search, filter chips, history and the two
 * popups all read shared flags (isSearchView, actionMode, presenter.filterShown), so what is
 * visible depends on which handler ran last.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaAll
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentDocumentListBinding
import com.dorbenor.android.simpleimport.databinding.LayoutDocDisplayModePopupBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.DorbenorCompositeDisposable
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.extensions.toGridItemDisplayType
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.android.views.documents.viewslice.SearchHistoryViewSlice
import com.dorbenor.android.views.documents.viewslice.filters.EditDocAllFilterDialogFragment
import com.dorbenor.android.views.documents.viewslice.filters.EditDocFilterDialog
import com.dorbenor.android.views.documents.viewslice.filters.EditDocFilterDialogFragment
import com.dorbenor.android.views.layouts.DorbenorTextView
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.android.views.layouts.helper.SpacesItemDecoration
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.data.model.enums.SortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.extensions.allPagesValid
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.toDocumentFilter
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.widget.RxTextView

import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.kotlin.ext.isValid

import java.util.concurrent.TimeUnit

import kotlin.math.floor

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements the listener interfaces of its adapter, chip views, dialogs and history slice, so
 * those components call straight back into this fragment. Subclasses can replace the layout,
 * options menu, adapter and several visibility hooks through the open members.
 */
open class DocumentListFragment : BaseFragmentInteractor<FragmentDocumentListBinding, DocumentListPresenter>(),
    ActionMode.Callback,
    SectionedSelectionState.SelectionEventListener<Document>,
    BaseDocumentGridAdapter.EventListener,
    DocumentFilterChipView.EventListener,
    DocFilterSuggestionChipView.EventListener,
    RootLevelFragment,
    ToolbarEventsListener, HasCustomToolbarShadow,
    DocActionsDialog.EventListener, EditDocFilterDialog.OnFilterChangeListener,
    EditDocFilterDialogFragment.OnFilterChangeListener,
    SearchHistoryViewSlice.HistoryEventListener {

    /**
     * Key under which the debounced search-text subscription from initSearchView is registered in
     * compositeDisposable, which is cleared in onDestroy.
     */
    protected val SEARCH_DOCUMENTS_SUBSCR_ID = "SEARCH_DOCUMENTS_SUBSCR_ID"
    var gridLayoutManager: GridLayoutManager? = null
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    var fabButton: FloatingActionButton? = null
        private set
    private var warningLayout: ConstraintLayout? = null
    private var binWarningLayout: ConstraintLayout? = null
    var spacesItemDecoration: SpacesItemDecoration? = null
    lateinit var noDocsContainer: ViewGroup
    private var noNetworkForBinContainer: ViewGroup? = null
    private var emptyBinLayout: ViewGroup? = null
    lateinit var nothingFoundText: DorbenorTextView
    lateinit var nothingFoundDesc: DorbenorTextView
    lateinit var nothingFoundImg: ImageView
    var menuMore: MenuItem? = null
    var menuSelectAll: MenuItem? = null
    private var searchViewMenuItem: MenuItem? = null
    private lateinit var deselectAllIcon: Drawable
    private lateinit var selectAllIcon: Drawable
    /**
     * Non-null only while selection mode runs. It is set in onCreateActionMode and
     * startActionModeIfApplicable and cleared in onDestroyActionMode and onDestroyView. Filter,
     * header and history visibility all check it, so it must be cleared before allowFiltering runs
     * on exit.
     */
    var actionMode: ActionMode? = null
    lateinit var actionIconLayout: ViewGroup
    lateinit var moreOverflowItem: MenuItem
    lateinit var addDocImg: ImageView
    var documentAdapter: DocListGridAdapter? = null
    var searchView: SearchView? = null
        private set
    /**
     * True while the search field is open. Because onCreate retains the instance, the flag
     * survives recreation, and initSearchView then re-expands the search item and restores
     * presenter.searchQuery.
     */
    var isSearchView: Boolean = false
    private var currentFilterContainer: ViewGroup? = null
    private var currentFilterChipView: DocumentFilterChipView? = null
    private var searchSuggestionView: DocFilterSuggestionChipView? = null
    private var historyContainer: ViewGroup? = null
    private var tvRestore: TextView? = null
    private var tvDeleteForever: TextView? = null
    private var binOptionsLayout: ConstraintLayout? = null
    private var retryBinButton: DorbenorTextView? = null
    /**
     * SystemClock.elapsedRealtime of the last select-all tap that was accepted; 0 lets the first
     * tap through.
     */
    var lastSelectAllClickTime = 0L
    private var searchDocsHeader: ViewGroup? = null
    private val compositeDisposable = DorbenorCompositeDisposable()
    private var networkObserverJob: Job? = null

    /**
     * Stays 1 until globalLayoutListener works it out from the list width. switchToViewMode uses
     * it as the span count for RepresentationStyle.SMALL.
     */
    protected var maxNoOfColumns = 1
    protected var imageAspectRatio = 1.0
    /**
     * Read once when the fragment is constructed. When false, onCreateView never looks up the
     * filter and suggestion views, so they stay null and every use of them does nothing.
     */
    protected val isFilterAllowed = ResourceHelper.getBoolean(R.bool.allow_doc_filters)

    /**
     * Built on first use and then reused. For that reason showOverflowMenuWindow refreshes the
     * filter, sort and style rows each time before showing it.
     */
    private val overflowMenu: PopupWindow by lazy {
        createOverflowPopupWindow()
    }
    val docModeWindow: PopupWindow by lazy {
        createDocumentModeSelectionWindow()
    }

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for it gets this
     * same DocumentsViewModel.
     */
    val viewModel: DocumentsViewModel by activityViewModels(DocumentViewModelFactoryProvider)

    /**
     * The token is read only once, on first access, and stays captured in the slice afterwards.
     */
    val historyViewSlice: SearchHistoryViewSlice by lazy {
        SearchHistoryViewSlice(AndroidLoggedInUserProvider.getToken(), this)
    }

    /**
     * Builds a presenter filtered to one tag, company or box only when both ARG_FILTER_TYPE and
     * ARG_FILTER_BY_ENTITY_ID are non-empty. Otherwise it builds the unfiltered one. Both receive
     * the display mode from the arguments.
     */
    override fun createPresenter(): DocumentListPresenter {
        val bundle = requireArguments()
        val displayMode = getDisplayMode()
        val filterType = bundle.getString(ARG_FILTER_TYPE)
        if (!filterType.isNullOrEmpty() && !bundle.getString(ARG_FILTER_BY_ENTITY_ID).isNullOrEmpty()) {
            return DocumentListPresenter(
                lifecycleScope,
                SyncEventObserver,
                AppInstance.networkStatusProvider,
                viewModel,
                getFilterType(),
                bundle.getString(ARG_FILTER_BY_ENTITY_ID)!!,
                AndroidDeepLinkHandler,
                displayMode
            )
        }
        return DocumentListPresenter(
            lifecycleScope,
            SyncEventObserver,
            AppInstance.networkStatusProvider,
            viewModel,
            AndroidDeepLinkHandler,
            displayMode
        )
    }

    open fun getOptionsMenu() = R.menu.menu_document_list
    /**
     * A missing argument defaults to true, meaning DOCUMENTS. Only newInstance writes this key, so
     * instances built for a tag, company or box always start in documents mode.
     */
    fun getDisplayMode() = if (requireArguments().getBoolean(ARG_DISPLAY_MODE_DOCUMENTS, true)) DocumentDisplayMode.DOCUMENTS else DocumentDisplayMode.BIN

    /**
     * Requires ARG_FILTER_TYPE to be present; the !! throws if it is absent. A value other than
     * the three known constants throws IllegalArgumentException, so createPresenter only calls
     * this after checking the argument is non-empty.
     */
    fun getFilterType(): DocumentListPresenter.FilterType =
        when (val string = requireArguments().getString(ARG_FILTER_TYPE)!!) {
            ARG_FILTER_TYPE_TAG -> DocumentListPresenter.FilterType.TAG
            ARG_FILTER_TYPE_COMPANY -> DocumentListPresenter.FilterType.COMPANY
            ARG_FILTER_TYPE_BOX -> DocumentListPresenter.FilterType.BOX
            else -> throw IllegalArgumentException("filter type not defined : $string")
        }

    open fun getLayoutResId() = R.layout.fragment_document_list
    override fun getTagName(): String = "DocumentListFragment"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, so fields such as isSearchView,
        // the adapter and the presenter survive rotation.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current scroll position into the presenter before state is saved, so
        // scrollToLastPosition can return to it later.
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing while the filter container is hidden. The count is the adapter's document
     * count, or 0 when the list is hidden, and it is shown only when filters are shown and at
     * least one is active. For example, title T with 12 documents gives "T (12)" in the plain
     * title bar; the dropdown form from setActionBarDropdownTitle is "T(12)".
     */
    fun updateFilterResultCount() {
        if (currentFilterContainer?.isVisible == true) {
            val count = if (recyclerView.isVisible) documentAdapter?.getAllDocumentCount() ?: 0 else 0
            val allowShowCount = presenter.filterShown && presenter.activeFilters.isNotEmpty()

            if (shouldShowTitleBarDropdown()) {
                setActionBarDropdownTitle(presenter.currentMode, if (allowShowCount) count else null)
            } else {
                val title = getActionBarTitle()
                activityInteractor.setActionbarTitle(
                    if (allowShowCount) {
                        "$title ($count)"
                    } else title
                )
            }
        }
    }

    fun updateSearchHeaderVisibility() {
        // The header shows only during search, outside selection mode, and while the list itself
        // is visible. When shown, it lists the number of documents found and opens the overflow
        // popup from its own more button.
        searchDocsHeader?.isVisible = isSearchView && actionMode == null && recyclerView.isVisible
        if (searchDocsHeader?.isVisible == true) {
            val count = documentAdapter?.getAllDocumentCount()
            searchDocsHeader?.findViewById<TextView>(R.id.tv_documents_found)?.text = getString(R.string.docs_found, count)
            searchDocsHeader?.findViewById<View>(R.id.iv_more_options)?.setOnClickListener { showOverflowMenuWindow(it) }
        }
    }

    open fun isFilterApplicable(): Boolean {
        // The overflow menu offers the filter row only outside search, outside the bin, and when
        // the filter resource flag is on.
        return !isSearchView && isFilterAllowed && !presenter.isBinMode
    }

    open fun allowFiltering() {
        // Filter chips show only when the user turned filters on, no selection is running, and the
        // bin is not shown. When they show, the chip row scrolls back to the start, is rebuilt
        // from the active filters, and the title count is updated.
        val shouldShow = presenter.filterShown && actionMode == null && !presenter.isBinMode
        currentFilterContainer?.isVisible = shouldShow
        setWarningLayoutVisibility()

        if (shouldShow) {
            currentFilterChipView?.resetScroll()
            currentFilterChipView?.show(presenter.activeFilters)
            updateFilterResultCount()
        }
    }

    fun setBinWarningVisibility(isVisible: Boolean) {
        binWarningLayout?.isVisible = isVisible
    }

    /**
     * Showing the empty-bin view hides the no-network and no-documents views. In either direction
     * the list and the bin warning take the opposite visibility.
     * setNoNetworkForBinLayoutVisibility below follows the same rules for the no-network view.
     */
    fun setEmptyBinLayoutVisibility(isVisible: Boolean) {
        emptyBinLayout?.isVisible = isVisible
        if (isVisible) {
            noNetworkForBinContainer?.isVisible = false
            noDocsContainer.isVisible = false
        }
        recyclerView.isVisible = !isVisible
        setBinWarningVisibility(!isVisible)
    }

    fun setNoNetworkForBinLayoutVisibility(isVisible: Boolean) {
        noNetworkForBinContainer?.isVisible = isVisible
        if (isVisible) {
            emptyBinLayout?.isVisible = false
            noDocsContainer.isVisible = false
        }
        recyclerView.isVisible = !isVisible
        setBinWarningVisibility(!isVisible)
    }

    fun setWarningLayoutVisibility() {
        // The offline warning shows only during a documents search while NetworkHelper reports no
        // connection.
        warningLayout?.isVisible = isSearchView && !NetworkHelper.isOnline() && !presenter.isBinMode
    }

    open fun showHistory(history: List<List<DocumentFilter>>) {
        // History shows only during a documents search while the search field holds focus. The
        // slice is refreshed with the given entries and placed into the container before the
        // container is made visible.
        if (isSearchView && searchView?.hasFocus() == true && !presenter.isBinMode) {
            historyContainer?.let { container ->
                historyViewSlice.update(history)
                container.setContent(historyViewSlice.containerView)
                container.isVisible = true
            }
        }
    }

    open fun hideHistory() {
        historyContainer?.isVisible = false
    }

    fun changeDisplayMode(mode: DocumentDisplayMode) {
        // Runs only while the fragment is attached and not being removed. Any exception from the
        // switch is logged and swallowed, which leaves the popup open.
        if (this.isAdded && !this.isRemoving) {
            try {
                val isBin = mode == DocumentDisplayMode.BIN
                // When switching to the bin, the adapter is cleared first so documents from the
                // previous mode do not stay on screen while the bin loads.
                if (isBin) documentAdapter?.clearAdapter()
                presenter.setDocumentDisplayMode(mode)
                setBinWarningVisibility(isBin)
                setActionBarDropdownTitle(mode)
                currentFilterContainer?.isVisible = mode == DocumentDisplayMode.DOCUMENTS && presenter.filterShown
                docModeWindow.dismiss()
            } catch (e: Exception) {
                e.log()
            }
        }
    }

    /**
     * Hides the offline warning. The filter container keeps the same visibility rule as
     * allowFiltering, and the title count is refreshed.
     */
    fun disableFiltering() {
        warningLayout?.isVisible = false
        currentFilterContainer?.isVisible = presenter.filterShown && actionMode == null && !presenter.isBinMode
        updateFilterResultCount()
    }

    /**
     * Runs once when startActivity-level startActionMode is called with this fragment as the
     * callback. It keeps the menu items for later tinting and icon swaps, puts the presenter and
     * adapter into selection mode, and hides the title dropdown. The more item is hidden in the
     * bin, where restore and delete-forever buttons appear instead. Returning true lets the action
     * mode start.
     */
    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.menu_documents_action_mode, menu)
        menuMore = menu.findItem(R.id.menu_more)
        menuSelectAll = menu.findItem(R.id.menu_select_all)
        this.actionMode = actionMode
        presenter.isActionModeActive = true
        documentAdapter?.isSelectionMode = true
        disableFiltering()
        menuMore?.isVisible = !presenter.isBinMode
        binOptionsLayout?.isVisible = presenter.isBinMode
        updateSearchHeaderVisibility()
        hideTitleBarDropdown()
        return true
    }

    /**
     * Undoes everything onCreateActionMode set up. actionMode is cleared first so that
     * allowFiltering and updateSearchHeaderVisibility see selection as over. The adapter drops its
     * selection and redraws, the filters come back, and an activity that implements
     * ExtendedSelectionStateChangeListener is told that the documents were unselected.
     */
    override fun onDestroyActionMode(actionMode: ActionMode) {
        this.actionMode = null
        documentAdapter?.run {
            isSelectionMode = false
            resetSelection()
            notifyDataSetChanged()
        }
        presenter.isActionModeActive = false
        allowFiltering()
        binOptionsLayout?.isVisible = false
        updateSearchHeaderVisibility()
        if (!isSearchView) {
            showTitleBarDropdown()
        }
        getActivity()?.let {
            if (it is ExtendedSelectionStateChangeListener)
                it.onSelectionStateDocumentsUnSelected(this)
        }
    }

    /**
     * Tints the menu and both select-all icons with the default color first. paintActionMode may
     * then repaint them with the branding color on a later message.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val defaultTint = getDefaultMenuItemsDecorColor()
        menu.setDecorColor(defaultTint)
        selectAllIcon.setTint(defaultTint)
        deselectAllIcon.setTint(defaultTint)
        paintActionMode(actionMode, menu)
        return true
    }

    open fun getDefaultMenuItemsDecorColor() = ResourceHelper.getColor(R.color.interaction)

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_select_all -> {
                // Ignore repeated select-all taps within half a second
                if (SystemClock.elapsedRealtime() - lastSelectAllClickTime > 500) {
                    // Example: a tap accepted at 10,000 ms stores 10,000. A tap at 10,300 is only
                    // 300 ms later, so it falls through to false; a tap at 10,600 is accepted.
                    lastSelectAllClickTime = SystemClock.elapsedRealtime()
                    presenter.onSelectAllClicked(documentAdapter?.getAllDocuments() ?: emptyList())
                    return true
                }
                false
            }
            R.id.menu_more -> {
                // The menu dialog opens only when at least one id is selected, but the click
                // counts as handled either way.
                if (presenter.selectedDocIds.isNotEmpty()) {
                    showMenuDialog(presenter.selectedDocIds.toList())
                }
                true
            }

            else -> false
        }
    }

    fun setSelectAllMenuIcon() {
        menuSelectAll?.icon = selectAllIcon
    }

    fun setDeselectAllMenuIcon() {
        menuSelectAll?.icon = deselectAllIcon
    }

    /**
     * When the count drops to 0, finishing the action mode triggers onDestroyActionMode, which
     * resets the adapter and restores the filters.
     */
    open fun updateSelectionCountOrEndSelection() {
        val size = presenter.selectedDocIds.size
        if (size > 0) {
            updateSelectionCount(size)
        } else {
            actionMode?.finish()
            documentAdapter?.isSelectionMode = false
        }
    }

    fun updateSelectionCount(count: Int) {
        actionMode?.title = String.format(getString(R.string.document_selection_count), count)
    }

    open fun updateSortUI(criteria: SortCriteria, switchSortOrderFromUser: Boolean) {}
    /**
     * Compares the adapter's total with the presenter's selection to choose the icon. For example,
     * 10 documents with 10 selected shows the deselect-all icon; with 9 selected it shows
     * select-all. The presenter is told the same result.
     */
    open fun onSelectedDocumentsChanged() {
        val adapter = documentAdapter ?: return
        val allSelected = adapter.getAllDocumentCount() == presenter.selectedDocuments.size
        presenter.onSelectedDocumentsChanged(allSelected)

        if (allSelected) {
            setDeselectAllMenuIcon()
        } else {
            setSelectAllMenuIcon()
        }
    }

    /**
     * Only SMALL uses several columns (maxNoOfColumns); LIST and BIG use one. The adapter, the
     * spacing decoration and the layout manager must all get the same column count, or spacing and
     * spans disagree.
     */
    open fun switchToViewMode(representationStyle: RepresentationStyle, firstVisiblePosition: Int) {
        val newNumCols = when (representationStyle) {
            RepresentationStyle.SMALL -> maxNoOfColumns
            else -> 1
        }
        documentAdapter?.let { docAdapter ->
            docAdapter.itemDisplayType = representationStyle.toGridItemDisplayType()
            docAdapter.columns = newNumCols

            spacesItemDecoration?.apply {
                noOfColumns = newNumCols
            }
            gridLayoutManager?.apply {
                spanCount = newNumCols
            }
            // The recycled pool is emptied so that view holders built for the old display type are
            // not reused for the new one.
            recyclerView.recycledViewPool.clear()
            gridLayoutManager?.removeAndRecycleAllViews(recyclerView.Recycler())
            // Item spacing applies only to the small grid; the other styles use 0.
            spacesItemDecoration?.space =
                if (docAdapter.itemDisplayType == BaseDocumentGridAdapter.ItemDisplayType.GridSmall) resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing) else 0
            recyclerView.adapter = docAdapter
            // Setting the adapter again rebinds every row, and the scroll then returns to the
            // position the caller saved.
            recyclerView.layoutManager?.scrollToPosition(firstVisiblePosition)
        }
    }

    /**
     * The changes are posted to the view queue, so they run after any layout already in progress.
     * The image resets to wrap-content and its color filter is cleared, and the image and text
     * depend on whether a search is active.
     */
    open fun showNoDocumentsFound() {
        if (this.isAdded && !this.isRemoving)
            view?.post {
                noDocsContainer.isVisible = true
                recyclerView.isVisible = false
                emptyBinLayout?.isVisible = false
                noNetworkForBinContainer?.isVisible = false
                nothingFoundImg.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                nothingFoundImg.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                if (isSearchView) {
                    nothingFoundImg.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_img_empty_search))
                    nothingFoundText.text = ResourceHelper.get(R.string.search_result_empty)
                } else {
                    nothingFoundImg.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_docs_empty_states))
                    nothingFoundText.text = ResourceHelper.get(R.string.no_documents_found)
                }
                nothingFoundImg.clearColorFilter()
            }
    }

    /**
     * Unlike showNoDocumentsFound, this runs straight away and shows the caller's message. It
     * changes the image only during a search and otherwise leaves whatever image was shown before.
     */
    open fun showNoSearchResultsFound(message: String) {
        if (this.isAdded && !this.isRemoving) {
            nothingFoundText.text = message
            if (isSearchView) {
                nothingFoundImg.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                nothingFoundImg.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                nothingFoundImg.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_img_empty_search))
                nothingFoundImg.clearColorFilter()
            }
            recyclerView.isVisible = false
            noNetworkForBinContainer?.isVisible = false
            emptyBinLayout?.isVisible = false
            noDocsContainer.isVisible = true
        }
    }

    /**
     * Reapplies the presenter's selected ids after the list data changes. It fetches the matching
     * documents, marks them in the adapter, makes sure the action mode is running, and then
     * updates the count. If nothing remains selected, it ends the mode.
     */
    fun showSelectedDocuments() {
        if (presenter.isActionModeActive && presenter.selectedDocIds.isNotEmpty()) {
            val selectedDocs = presenter.fetchAll(presenter.selectedDocIds.toList())
            documentAdapter?.selectDocuments(selectedDocs)
            startActionModeIfApplicable()
            onDocumentSelectionChanged(selectedDocs)
            updateSelectionCountOrEndSelection()
        }
    }

    /**
     * This method can be overwritten to display a custom cell view in the list. It should
     * returns a new GridAdapter with the custom View Holder and Views.
     */
    open fun createDocumentListAdapter(
        sections: Map<String, List<Document>>?,
        preSelected: List<Document>?,
        criteria: SortCriteria,
        token: String,
        representationStyle: RepresentationStyle,
        selection: SectionedSelectionState<Document>?
    ): DocListGridAdapter {
        // Multi-select comes from ARG_IS_MULTI_SELECT_ALLOWED and defaults to true. The selection
        // state passed in lets a new adapter keep the previous adapter's selection.
        return DocListGridAdapter(
            sections,
            token,
            requireArguments().getBoolean(ARG_IS_MULTI_SELECT_ALLOWED, true),
            true,
            criteria,
            representationStyle.toGridItemDisplayType(),
            selection,
            this,
            null,
            presenter.currentMode
        )
    }

    fun getSelectedDocuments() = presenter.selectedDocuments

    fun showRefreshing() {
        swipeRefreshLayout.isRefreshing = true
    }

    fun doneRefreshing() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun resetSearchQuery(query: String?) {
        // Overwrites the search text whenever it differs from the query, including with an empty
        // string. The false flag changes the text without submitting it.
        if (isSearchView && !query.contentEquals(searchView?.query)) {
            searchView?.setQuery(query, false)
        }
    }

    fun setSearchQuery(query: String?) {
        // Unlike resetSearchQuery, this only fills the field when it is blank, so text the user is
        // typing is never replaced.
        if (isSearchView && searchView?.query?.isBlank() == true) {
            searchView?.setQuery(query, false)
        }
    }

    /**
     * Posted to the search view, so it runs once that view is attached. It expands search if
     * needed, puts the saved query in without submitting, and clears focus so the keyboard and
     * history stay closed.
     */
    fun restoreSearchView(searchQuery: String) {
        searchView?.post {
            if (!isSearchView) {
                isSearchView = true
                onSearchClick()
            }
            searchView!!.setQuery(searchQuery, false)
            searchView!!.clearFocus()
        }
    }


    open fun onSearchClick() {
        searchViewMenuItem?.expandActionView()
    }

    fun updateFilterUI(filters: List<DocumentFilter>?) {
        if (filters.isNullOrEmpty()) {
            resetFilterUI()
        } else {
            currentFilterChipView?.show(filters)
        }
    }

    open fun showSearchSuggestions(suggestions: List<SearchSuggestion>) {
        searchSuggestionView?.apply {
            show(suggestions)
            isVisible = true
        }
    }

    fun hideSearchSuggestions() {
        searchSuggestionView?.apply {
            reset()
            isGone = true
        }
    }

    fun resetFilterUI() {
        currentFilterChipView?.reset()
    }

    override fun getSearchMenuItem(): MenuItem? {
        return searchViewMenuItem
    }

    /**
     * Stops any running search as a side effect and always allows the collapse.
     */
    fun isAllowSearchViewCollapse(): Boolean {
        stopSearch()
        return true
    }

    /**
     * Cancels the search in the presenter only when a user-defined filter is applied. It then
     * restores the title dropdown, filter visibility and overflow item, and hides history.
     */
    open fun onSearchViewCollapse(): Boolean {
        if (presenter.isUserDefinedFilterApplied) {
            presenter.cancelSearch()
        }
        showTitleBarDropdown()
        disableFiltering()
        hideHistory()
        showMoreOverflowItem()
        return true
    }

    /**
     * Hides the title dropdown and overflow item while search is open, and shows filter chips if
     * the user has them turned on.
     */
    private fun onSearchViewExpand() {
        hideTitleBarDropdown()
        onPrepareForSearch()
        allowFiltering()
        hideMoreOverflowItem()
    }

    /**
     * Asks for suggestions with an empty query so the suggestion chips are ready before the user
     * types.
     */
    fun onPrepareForSearch() {
        presenter.getSearchSuggestions("")
        isSearchView = true
    }

    /**
     * Hides history once a real query arrives. Suggestions are requested only outside the bin,
     * where they are not offered.
     */
    open fun startSearch(query: String) {
        isSearchView = true
        hideHistory()
        presenter.search(query)
        if (!presenter.isBinMode) {
            presenter.getSearchSuggestions(query)
        }
    }

    /**
     * Guarded by isSearchView, so a second call does nothing. It cancels the search, empties the
     * chip row, and hides the suggestions.
     */
    fun stopSearch() {
        if (isSearchView) {
            isSearchView = false
            presenter.cancelSearch()
            resetFilterUI()
            hideSearchSuggestions()
        }
    }

    /**
     * When the query is cleared in documents mode, only the text filter is removed, and other
     * active filters stay. Nothing happens during selection in documents mode. In the bin, the
     * deleted-document search is cancelled.
     */
    fun onSearchQueryRemoved() {
        if (!presenter.isActionModeActive && isSearchView && !presenter.isBinMode) {
            presenter.removeTextSearchFilter()
            hideSearchSuggestions()
        } else if (presenter.isBinMode)
            presenter.cancelDeletedDocumentSearch()
    }

    open fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The deletion flag is handed to the adapter before the mode finishes, so
     * onDestroyActionMode's reset can take it into account.
     */
    open fun finishActionMode(documentDeleted: Boolean) {
        documentAdapter?.selectedItemsDeleted = documentDeleted
        actionMode?.finish()
        documentAdapter?.isSelectionMode = false
    }

    /**
     * Refuses a document whose Realm object is no longer valid or whose pages are not all valid,
     * and shows an error toast. Otherwise it passes the document to the hosting activity, but only
     * if that activity implements EventListener.
     */
    open fun onDocumentSelected(document: Document) {
        if (!document.isValid() || !document.allPagesValid()) {
            val errorMsg = ResourceHelper.get(R.string.operation_failed_doc_already_deleted)
            notifyError(errorMsg)
            return
        }

        if (activity is EventListener) {
            (activity as EventListener).onDocumentClick(document)
        }
    }

    override fun onResetSelection() {
        presenter.clearSelection()
    }

    fun updateViewState() {
        if (::recyclerView.isInitialized && recyclerView.layoutManager != null) {
            // Requires the layout manager to be a GridLayoutManager; the cast throws for any other
            // type. It stores the first fully visible item, or RecyclerView.NO_POSITION when none
            // is fully visible.
            presenter.firstVisiblePosition = (recyclerView.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
    }

    /**
     * A criterion picked in the bottom sheet goes to the presenter with true as the second
     * argument, the same flag passed to updateSortUI as switchSortOrderFromUser.
     */
    fun showSortSelector(sortCriteria: SortCriteria, allowRelevance: Boolean) {
        val sheet = SortDocumentsBottomSheet.newInstance(sortCriteria, allowRelevance)
        sheet.listener = (object : SortDocumentsBottomSheet.EventListener {
            override fun onCriteriaSelected(criteria: SortCriteria) {
                presenter.setSortCriteria(criteria, true)
            }
        })
        sheet.show(requireActivity().supportFragmentManager, "SortCompaniesDialog")
    }

    /**
     * Decided by the launch argument, not the current mode. createDocumentModeSelectionWindow
     * updates the icon separately when the user switches modes.
     */
    override fun getActionIconResource(): Int {
        return if (getDisplayMode() == DocumentDisplayMode.BIN) R.drawable.ic_dashboard_actions
        else R.drawable.ic_add_white
    }

    /**
     * Returns false in the bin so the caller can handle the action itself. Otherwise it shows the
     * scan/upload dialog, unless a dialog with that tag is already visible, and reports the action
     * as handled either way.
     */
    override fun handleAction(): Boolean {
        if (presenter.isBinMode) return false
        val dialogFragment = requireActivity().supportFragmentManager.findFragmentByTag("DocActionsDialog")
        if (dialogFragment != null && dialogFragment.isVisible) {
            return true
        }
        DocActionsDialog.newInstance(this).show(requireActivity().supportFragmentManager, "DocActionsDialog")
        return true
    }

    override fun onScanAction() {
        presenter.onScanAction()
    }

    override fun onUploadAction() {
        presenter.onUploadAction()
    }

    override fun getActionBarTitle(): String {
        return if (shouldShowTitleBarDropdown()) {
            ""
        } else {
            ResourceHelper.get(R.string.document_list_fragment_title)
        }
    }

    /**
     * Only activities implementing HasDropdownTitle receive the title. Documents mode always shows
     * the dropdown icon and appends the count with no space; the bin shows it only when
     * ARG_ENABLE_DROPDOWN was true, which defaults to false when absent.
     */
    fun setActionBarDropdownTitle(mode: DocumentDisplayMode, filterResultCount: Int? = null) {
        when (mode) {
            DocumentDisplayMode.DOCUMENTS -> {
                val title = ResourceHelper.get(R.string.document_list_fragment_title) + if (filterResultCount != null) "($filterResultCount)" else ""
                (activity as? HasDropdownTitle)?.setActionbarDropdownTitle(title, true)
            }
            DocumentDisplayMode.BIN -> {
                val enableDropdown = requireArguments().getBoolean(ARG_ENABLE_DROPDOWN)
                (activity as? HasDropdownTitle)?.setActionbarDropdownTitle(ResourceHelper.get(R.string.bin), enableDropdown)
            }
            else -> {}
        }
    }

    /**
     * The dropdown applies only to the unfiltered list (no ARG_FILTER_TYPE) and only when the bin
     * feature resource is on.
     */
    fun shouldShowTitleBarDropdown() = requireArguments().getString(ARG_FILTER_TYPE) == null && ResourceHelper.getBoolean(R.bool.allow_bin_feature)

    /**
     * Consumes back only when the activity was not opened for a tag, company or box and a
     * user-defined filter is applied. Then back cancels the search instead of leaving. For
     * example, with a filter active and no such extras, the first back clears the search and the
     * second one leaves.
     */
    override fun onBackPressed(): Boolean {
        val selectedTagId = requireActivity().intent.hasExtra("PARAMETER_TAG_ID")
        val selectedCompanyId = requireActivity().intent.hasExtra("PARAMETER_COMPANY_ID")
        val boxId = requireActivity().intent.hasExtra("PARAM_BOX_ID")
        val shouldConsume = !selectedTagId && !selectedCompanyId && !boxId && viewModel.isUserDefinedFilterApplied()
        if (shouldConsume) {
            presenter.cancelSearch()
            return true
        }
        return false
    }

    override fun onToolbarExpanded() {
        view?.findViewById<View>(R.id.filter_shadow_view)?.visibility = View.GONE
    }

    override fun onToolbarCollapsed() {
        view?.findViewById<View>(R.id.filter_shadow_view)?.visibility = View.VISIBLE
    }

    /**
     * The work is posted to the decor view, so the lookups of the action mode bar, title and close
     * button run after the current callback returns. Branding tint is applied only when the
     * activity is a BrandedActivityInteractor with a company, posted once more.
     */
    fun paintActionMode(actionMode: ActionMode, menu: Menu) {
        activity?.window?.decorView?.apply {
            post {
                val actionModeBar = findViewById<View>(androidx.appcompat.R.id.action_mode_bar)
                val actionBarTitle = findViewById<AppCompatTextView>(androidx.appcompat.R.id.action_bar_title)
                val actionModeCloseButton = findViewById<AppCompatImageView>(androidx.appcompat.R.id.action_mode_close_button)

                actionBarTitle?.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                activity?.let {
                    if (it is BrandedActivityInteractor<*>) {
                        val company = it.brandingCompany
                        company?.let {
                            val primaryColor = it.primaryColor
                            post {
                                paintActionModeTint(
                                    actionModeBar,
                                    Color.WHITE,
                                    actionModeCloseButton,
                                    primaryColor,
                                    menu,
                                    this@DocumentListFragment
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The more item shows only with a non-empty selection outside the bin. An activity
     * implementing BasicSelectionStateChangeListener gets the count, but never in the bin.
     */
    open fun onDocumentSelectionChanged(selected: List<Document>) {
        menuMore?.isVisible = selected.isNotEmpty() && !presenter.isBinMode
        (activity as? BasicSelectionStateChangeListener)?.apply {
            if (!presenter.isBinMode)
                onDocumentSelectionChanged(selected.size)
        }
    }

    /**
     * Starting selection from the selection state also starts the action mode if none is running.
     */
    override fun onSelectionStateItemsSelected(selectedItems: List<Document>) {
        onSelectedDocumentsChanged()
        startActionModeIfApplicable()
        (activity as? ExtendedSelectionStateChangeListener)?.onSelectionStateDocumentsSelected(this)
    }

    override fun onSelectionStateItemsUnSelected(selectedItems: List<Document>) {
        onSelectedDocumentsChanged()
        (activity as? ExtendedSelectionStateChangeListener)?.onSelectionStateDocumentsUnSelected(this)
    }

    open fun isActionModeAllowed(): Boolean {
        return true
    }

    /**
     * In selection mode, the presenter's ids are updated from the item's previous state before the
     * adapter toggles it. For example, a selected item is removed from the ids and then
     * unselected. If that leaves zero, the action mode ends. Outside selection mode, the tap
     * records history and opens the document.
     */
    override fun onDocumentClick(document: Document, sectionIndex: Int, itemIndex: Int, absolutePosition: Int) {
        if (actionMode != null) {
            documentAdapter?.let { adapter ->
                adapter.isSelectionMode = true
                if (adapter.wasItemSelected(sectionIndex, itemIndex)) {
                    presenter.removeSelectedDocIds(listOf(document.fId))
                } else {
                    presenter.addSelectedDocIds(listOf(document.fId))
                }
                adapter.toggleSelection(sectionIndex, itemIndex, absolutePosition)
            }
            onDocumentClick(document)
            updateSelectionCountOrEndSelection()
        } else {
            presenter.updateHistory()
            onDocumentSelected(document)
        }
    }

    open fun onDocumentClick(document: Document) {
        toggleDocumentSelection(document)
    }

    /**
     * The action mode starts before the toggle, so a long press on an unselected document both
     * enters selection mode and selects it.
     */
    override fun onDocumentLongPress(document: Document, sectionIndex: Int, itemIndex: Int, absolutePosition: Int) {
        startActionModeIfApplicable()
        documentAdapter?.let { adapter ->
            adapter.isSelectionMode = true
            if (adapter.wasItemSelected(sectionIndex, itemIndex))
                presenter.removeSelectedDocIds(listOf(document.fId))
            else
                presenter.addSelectedDocIds(listOf(document.fId))
            adapter.toggleSelection(sectionIndex, itemIndex, absolutePosition)
        }
        updateSelectionCountOrEndSelection()
    }

    /**
     * Starts at most one action mode, and only if the subclass allows it. The keyboard is hidden
     * first, and the adapter redraws so items show their selection controls.
     */
    open fun startActionModeIfApplicable() {
        if (isActionModeAllowed() && actionMode == null) {
            hideSoftKeyboard(requireActivity())
            actionMode = requireActivity().startActionMode(this)
            documentAdapter?.isSelectionMode = true
            documentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Callback for a section header tap.
     *
     * @param sectionIndex the position of the section header in the adapter
     */
    open fun onSectionTapped(sectionIndex: Int, documents: List<Document>) {
        // onSectionClick and onSectionLongPress pass the adapter's absolute position here, and
        // that value is handed on as the index to toggle.
        toggleDocumentSelection(sectionIndex)
    }

    /**
     * As with single items, the presenter's ids follow the section's state before the toggle. A
     * selected section removes all of its document ids, and an unselected one adds them. The !!
     * assumes an adapter exists, which holds because only the adapter raises this event.
     */
    override fun onSectionClick(sectionIndex: Int, absolutePosition: Int) {
        val documents = documentAdapter!!.getDocuments(sectionIndex)
        if (documentAdapter!!.wasSectionSelected(sectionIndex)) {
            presenter.removeSelectedDocIds(documents.map { it.fId })
        } else {
            presenter.addSelectedDocIds(documents.map { it.fId })
        }
        onSectionTapped(absolutePosition, documents)
        updateSelectionCountOrEndSelection()
    }

    override fun onSectionLongPress(sectionIndex: Int, absolutePosition: Int) {
        val documents = documentAdapter!!.getDocuments(sectionIndex)
        if (documentAdapter!!.wasSectionSelected(sectionIndex)) {
            presenter.removeSelectedDocIds(documents.map { it.fId })
        } else {
            presenter.addSelectedDocIds(documents.map { it.fId })
        }
        onSectionTapped(absolutePosition, documents)
        updateSelectionCountOrEndSelection()
    }

    override fun onShareClick(document: Document) {
        presenter.onShareClick(document)
    }

    override fun onDeleteClick(document: Document) {
        presenter.onDeleteClick(document)
    }

    override fun onMoreClick(document: Document) {
        showMenuDialog(listOf(document.fId))
    }

    fun confirmDocumentDelete(document: Document) {
        // Shares the "EditDocAttrDialog" tag with the attribute filter dialog in showFilterDialog.
        // While either one is visible, showDialog will not open the other.
        showDialog(DeleteDocumentsDialog.newInstance(listOf(document.fId), 3), "EditDocAttrDialog")
    }

    /**
     * Opens the share dialog for this one document unless a dialog with the same tag is already
     * visible.
     */
    fun showShareOptions(document: Document) {
        val dialogFragment = requireActivity().supportFragmentManager.findFragmentByTag("DocumentShareDialog")
        if (dialogFragment == null || !dialogFragment.isVisible) {
            DocumentShareDialog.newInstance(listOf(document.fId), object : DocumentShareDialog.EventListener {})
                .show(requireActivity().supportFragmentManager, "DocumentShareDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each network change re-checks the offline warning. In the bin it toggles the no-network
        // view. Once online, it reapplies the current mode so its data loads again. The job is
        // cancelled in onDestroyView.
        networkObserverJob = NetworkHelper.observeNWState(lifecycleScope) {
            setWarningLayoutVisibility()
            if (presenter.isBinMode) {
                setNoNetworkForBinLayoutVisibility(!NetworkHelper.isOnline())
            }
            if (NetworkHelper.isOnline()) {
                changeDisplayMode(presenter.currentMode)
            }
        }

        setBinWarningVisibility(presenter.isBinMode)

        // mutate gives each icon its own drawable state, so the later setTint calls do not change
        // other users of the same resource.
        selectAllIcon = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_action_select_all,
            requireContext().theme
        )!!.mutate()
        deselectAllIcon = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_action_select_all_filled,
            requireContext().theme
        )!!.mutate()
        // The screen-state collector starts before the filter visibility is set, and the title is
        // set last from the presenter's current mode.
        initListeners()
        initHistoryView()
        if (presenter.filterShown) {
            allowFiltering()
        } else {
            disableFiltering()
        }
        setActionBarDropdownTitle(presenter.currentMode)
    }

    fun initHistoryView() {
        historyContainer?.let { container ->
            historyViewSlice.initView(lifecycle, container)
        }
    }

    override fun onResume() {
        super.onResume()
        AndroidLoggedInUserProvider.cacheToken { presenter.onAuthTokenAvailable(it) }
    }

    override fun onAttach(context: Context) {
        injectDependencies(context)
        super.onAttach(context)
    }

    open fun injectDependencies(context: Context) {}

    private fun initListeners() {
        // Collects every screen state the presenter emits for as long as lifecycleScope lives and
        // hands each one to DocumentStateCollector, which drives the show and hide methods here.
        job = lifecycleScope.launch {
            presenter.screenState_2.collect(DocumentStateCollector(this@DocumentListFragment))
        }
    }

    fun showConfirmationDialog(
        documents: List<Document>
    ) {
        // One document shows its title in the message; several show their count. Only the positive
        // button deletes, permanently, through the presenter. Cancel or a tap outside just closes
        // the dialog.
        val message = if (documents.size == 1) {
            ResourceHelper.getFormatted(R.string.delete_forever_single, documents.first().title)
        } else {
            ResourceHelper.getFormatted(R.string.delete_forever_multiple, documents.size)
        }

        MaterialAlertDialogBuilder(requireContext(), R.style.DeleteDialogMaterialTheme)
            .setTitle(R.string.delete_forever_dialog_title)
            .setMessage(message)
            .setPositiveButton(R.string.delete_forever) { _, _ -> presenter.deletePermanently(documents) }
            .setNegativeButton(R.string.cancel) { d, _ ->
                d.dismiss()
            }.setCancelable(true)
            .show()
    }

    open fun showDocumentsSectioned(
        sectionedDocuments: Map<String, List<Document>>,
        criteria: SortCriteria,
        authToken: String,
        representationStyle: RepresentationStyle
    ) {
        // The progress bar is hidden after the documents are handed over, even if showDocuments
        // skipped them because the fragment was detached.
        showDocuments(sectionedDocuments, criteria, authToken, representationStyle)
        hideProgress()
    }

    fun showDocuments(
        sections: Map<String, List<Document>>,
        criteria: SortCriteria,
        authToken: String,
        representationStyle: RepresentationStyle,
        displayMode: DocumentDisplayMode = DocumentDisplayMode.DOCUMENTS
    ) {
        // Skipped while detached or being removed. Otherwise the list is shown and every
        // empty-state view is hidden first.
        if (this.isAdded && !this.isRemoving) {
            noDocsContainer.isVisible = false
            noNetworkForBinContainer?.isVisible = false
            emptyBinLayout?.isVisible = false
            recyclerView.isVisible = true

            // An adapter already attached only receives the new sections and returns to the saved
            // position; no new adapter is created.
            if (documentAdapter != null && recyclerView.adapter == documentAdapter) {
                documentAdapter!!.notifyDataSetChanged(sections, null, criteria, displayMode)
                scrollToLastPosition()
            } else {
                // A new adapter gets the old adapter's selection state, so the selection survives
                // when the adapter is replaced.
                val adapter = createDocumentListAdapter(
                    sections,
                    null,
                    criteria,
                    authToken,
                    representationStyle,
                    documentAdapter?.selectionState
                )
                documentAdapter = adapter
                adapter.eventListener = this
                // Registers the one-off layout listener that builds the GridLayoutManager once the
                // list has a width. The adapter is attached before that listener runs.
                setLayoutManger()
                recyclerView.adapter = documentAdapter
                // Posted so the style is applied after the listener has had a chance to create the
                // layout manager. It always starts at position 0.
                recyclerView.post {
                    switchToViewMode(representationStyle, 0)
                }
            }
            updateSearchHeaderVisibility()
            updateFilterResultCount()
            // Runs after the data update so the current selection is re-marked in the refreshed
            // list.
            showSelectedDocuments()
        }
    }

    /**
     * Selecting all adds every given id and marks the documents in the adapter. Deselecting ends
     * selection mode completely instead of leaving an empty selection.
     */
    open fun toggleAllDocumentsSelection(selectAll: Boolean, documents: List<Document>) {
        documentAdapter?.let { documentAdapter ->
            if (selectAll) {
                presenter.addSelectedDocIds(documents.getFIds())
                documentAdapter.selectAllDocuments(documents)
            } else {
                actionMode?.finish()
                documentAdapter.isSelectionMode = false
                documentAdapter.resetSelection()
            }
            onDocumentSelectionChanged(presenter.selectedDocuments)
        }
        onSelectedDocumentsChanged()
        updateSelectionCountOrEndSelection()
    }

    fun toggleDocumentSelection(index: Int) {
        documentAdapter?.let { docAdapter ->
            docAdapter.toggleSelection(index)
            onDocumentSelectionChanged(presenter.selectedDocuments)
        }
    }

    fun toggleDocumentSelection(document: Document) {
        documentAdapter?.let {
            onDocumentSelectionChanged(presenter.selectedDocuments)
        }
    }

    fun toggleDocumentSelection(sectionIndex: Int, itemIndexes: IntArray) {
        documentAdapter?.let {
            it.toggleSelection(sectionIndex, itemIndexes)
            onDocumentSelectionChanged(presenter.selectedDocuments)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDocumentListBinding {
        return FragmentDocumentListBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates the layout from getLayoutResId without a parent, so subclasses can supply their
        // own layout as long as it keeps the view ids looked up here.
        val view = inflater.inflate(getLayoutResId(), null)

        progressBar = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        fabButton = view.findViewById(R.id.fab_button)
        // The filter chip and suggestion views are looked up only when filters are allowed.
        currentFilterContainer = if (isFilterAllowed) view.findViewById(R.id.current_filter_container) else null
        currentFilterChipView = if (isFilterAllowed) view.findViewById(R.id.current_filter_view) else null
        currentFilterChipView?.eventListener = this
        searchSuggestionView = if (isFilterAllowed) view.findViewById(R.id.search_suggestion_view) else null
        searchSuggestionView?.eventListener = this
        historyContainer = view.findViewById(R.id.history_container)
        warningLayout = view.findViewById(R.id.warning_layout)
        binWarningLayout = view.findViewById(R.id.bin_warning_layout)
        binOptionsLayout = view.findViewById(R.id.binOptionsLayout)
        tvRestore = view.findViewById(R.id.tvRestore)
        tvDeleteForever = view.findViewById(R.id.tvDeleteForever)
        noDocsContainer = view.findViewById(R.id.no_docs_found_container)
        noNetworkForBinContainer = view.findViewById(R.id.no_network_bin_layout)
        emptyBinLayout = view.findViewById(R.id.emptyBinLayout)
        retryBinButton = view.findViewById(R.id.tvRetry)
        nothingFoundText = view.findViewById(R.id.nothing_found_text)
        nothingFoundImg = view.findViewById(R.id.nothing_found_img)
        searchDocsHeader = view.findViewById(R.id.search_docs_header)

        fabButton?.setOnClickListener { onCreateViewFab(it) }

        // Restore and delete-forever act on the presenter's current selection; these buttons are
        // visible only during bin selection.
        tvRestore?.setOnClickListener {
            presenter.restoreDeletedDocuments(presenter.selectedDocIds.toList())
        }

        tvDeleteForever?.setOnClickListener {
            presenter.onPermanentlyDeleteClick(presenter.selectedDocuments)
        }

        // Retrying reruns the switch to the bin so its data is loaded again.
        retryBinButton?.setOnClickListener {
            changeDisplayMode(DocumentDisplayMode.BIN)
        }

        recyclerView.setHasFixedSize(true)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout.setOnRefreshListener { presenter.requestSync() }
        setMenuVisibility(true)
        return view
    }

    /**
     * Sends an analytics event and opens the camera screen only when MemberPermissionUtil allows
     * the user to upload; otherwise nothing happens here.
     */
    private fun onCreateViewFab(view: View) {
        if (MemberPermissionUtil.canUploadWithError(requireContext())) {
            MixpanelProvider.sendEvent(MixpanelEvent.builderFor(
                MixpanelKeys.Client.CLICK_START_SCAN))
            val intent =
                DorbenorApplication.getInstance().component.injectableProvider
                    .getCameraActivityIntent(DorbenorApplication.appContext)
            activityInteractor.navigateTo(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getOptionsMenu(), menu)
        searchViewMenuItem = menu.findItem(R.id.menu_search)
        // The search item's action view must be a SearchView; the cast throws otherwise. The
        // maximum width lets the field fill the toolbar.
        searchView = searchViewMenuItem!!.actionView as SearchView
        searchView?.maxWidth = Int.MAX_VALUE
        moreOverflowItem = menu.findItem(R.id.menu_overflow)
        initSearchView(searchViewMenuItem!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_overflow) {
            showOverflowMenuWindow(item.actionView)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    open fun initSearchView(searchViewMenuItem: MenuItem) {
        // Long-click on the search text is turned off.
        val searchText = searchView!!.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        searchText.isLongClickable = false
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard. Searching is driven by the text-change stream
            // below, not by these callbacks.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView!!.clearFocus()
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                return true
            }
        })

        // textChanges emits the current text on subscribe, and skip(1) drops that first value.
        // debounce then waits for a pause of SEARCH_DELAY_MILLISECONDS after the last keystroke.
        // For example, typing three letters quickly searches once for all three. Text that trims
        // to empty removes the query instead of searching.
        val disposable = RxTextView.textChanges(searchText)
            .map { it.toString() }
            .skip(1)
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s ->
                if (s.trim().isNotEmpty()) {
                    startSearch(s)
                } else {
                    onSearchQueryRemoved()
                }
            }
        registerSubscription(disposable, SEARCH_DOCUMENTS_SUBSCR_ID)

        // Closing the field restores the non-search UI; returning false lets the SearchView handle
        // the close as well.
        searchView!!.setOnCloseListener {
            onSearchViewCollapse()
            false
        }
        // Gaining focus asks the presenter for history, which comes back through showHistory.
        searchText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.checkForHistory()
            }
        }
        // Expanding the item prepares search and then tells an activity implementing
        // SearchViewActionListener.
        searchViewMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                onSearchViewExpand()
                onPrepareForSearch()
                val activity = requireActivity()
                if (activity is SearchViewActionListener) {
                    activity.onSearchViewExpand()
                }
                return true
            }

            // Collapsing restores the normal UI and stops the search. isAllowSearchViewCollapse
            // always returns true, so isSearchView is cleared and the collapse goes ahead.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                onSearchViewCollapse()
                val allowSearchViewCollapse = isAllowSearchViewCollapse()
                if (allowSearchViewCollapse) {
                    isSearchView = false
                }
                val activity = requireActivity()
                if (activity is SearchViewActionListener) {
                    activity.onSearchViewCollapsed()
                }
                return allowSearchViewCollapse
            }
        })

        // After recreation, a search that was open is reopened with the presenter's query and
        // without focus.
        if (isSearchView) {
            searchViewMenuItem.expandActionView()
            searchView!!.setQuery(presenter.searchQuery, false)
            searchView!!.clearFocus()
        }
        // The request is removed from the arguments, so opening search on launch happens once
        // rather than again each time the menu is recreated.
        if (requireArguments().getBoolean(ARG_REQUEST_SEARCH, false)) {
            requireArguments().remove(ARG_REQUEST_SEARCH)
            onSearchClick()
        }
    }

    /**
     * Saves the scroll position, ends selection and cancels the network observer before the view
     * goes. Setting the presenter's action-mode flag after finish makes sure it ends false.
     */
    override fun onDestroyView() {
        updateViewState()
        currentFilterChipView?.reset()
        documentAdapter?.isSelectionMode = false
        actionMode?.finish()
        actionMode = null
        networkObserverJob?.cancel()
        presenter.isActionModeActive = false
        setMenuVisibility(false)
        super.onDestroyView()
    }

    override fun onDestroy() {
        searchSuggestionView?.eventListener = this
        searchViewMenuItem?.setOnActionExpandListener(null)
        // Drops the debounced search subscription along with any other registered disposables.
        removeSubscriptions()
        super.onDestroy()
    }

    fun registerSubscription(disposable: Disposable, uniqueId: String) {
        compositeDisposable.add(uniqueId, disposable)
    }

    open fun removeSubscriptions() {
        compositeDisposable.clear()
    }

    fun onDocumentModeDropdownClicked(view: View) {
        // The mode popup opens only when ARG_ENABLE_DROPDOWN was set to true.
        if (requireArguments().getBoolean(ARG_ENABLE_DROPDOWN))
            showDocumentModeSelectionWindow(view, presenter.currentMode)
    }

    fun onStyleClick(newStyle: RepresentationStyle) {
        updateViewState()
        presenter.setRepresentationStyle(newStyle)
    }

    /**
     * Choosing the current type again flips its direction, but only for types where a direction
     * applies. A new type keeps the current direction; for example, going from upload date
     * descending to name gives name descending.
     */
    fun onSortClick(newType: SortType) {
        updateViewState()
        val currentSortCriteria = presenter.currentSortCriteria
        val order = if (currentSortCriteria.isAscending) SortingOrder.Ascending else SortingOrder.Descending
        if (currentSortCriteria.type == newType && newType.isSortOrderApplicable) {
            presenter.switchSortCriteria()
        } else {
            presenter.setSortCriteria(SortCriteria(newType, order))
        }
    }

    fun initiateShareWithContacts(document: Document) {
        startActivity(ShareWithContactActivity.getIntent(requireContext(), listOf(document.fId)))
    }

    fun showProgress() {
        progressBar.isVisible = true
    }

    fun hideProgress() {
        progressBar.isVisible = false
    }

    /**
     * Each row runs its action and then dismisses the popup. The sort and style choices save the
     * scroll position before the presenter changes them.
     */
    private fun createOverflowPopupWindow(): PopupWindow {
        val contentView = layoutInflater.inflate(R.layout.layout_doc_list_menu, null)

        val startSelection = contentView.findViewById<ViewGroup>(R.id.start_selection)
        val filterMenu = contentView.findViewById<ViewGroup>(R.id.menu_filter)
        val sortByName = contentView.findViewById<ViewGroup>(R.id.sort_name)
        val sortByIssueDate = contentView.findViewById<ViewGroup>(R.id.sort_issue_date)
        val sortByUploadDate = contentView.findViewById<ViewGroup>(R.id.sort_upload_date)
        val sortByEditDate = contentView.findViewById<ViewGroup>(R.id.sort_edit_date)
        val sortByDeleteDate = contentView.findViewById<ViewGroup>(R.id.sort_delete_date)
        val sortByRelevance = contentView.findViewById<ViewGroup>(R.id.sort_relevance)
        val listView = contentView.findViewById<ViewGroup>(R.id.view_list)
        val smallGridView = contentView.findViewById<ViewGroup>(R.id.view_small_grid)
        val largeGridView = contentView.findViewById<ViewGroup>(R.id.view_large_grid)

        startSelection.setOnClickListener {
            startSelection()
            overflowMenu.dismiss()
        }

        filterMenu.setOnClickListener {
            // The filter row works as a toggle. Its label and selected state are refreshed from
            // presenter.filterShown the next time the popup opens.
            val showFilter = !presenter.filterShown
            presenter.filterShown = showFilter
            if (showFilter) allowFiltering() else disableFiltering()
            overflowMenu.dismiss()
        }

        sortByName.setOnClickListener {
            onSortClick(DocumentSortType.Alphabetically)
            overflowMenu.dismiss()
        }

        sortByIssueDate.setOnClickListener {
            onSortClick(DocumentSortType.IssueDate)
            overflowMenu.dismiss()
        }

        sortByUploadDate.setOnClickListener {
            onSortClick(DocumentSortType.UploadDate)
            overflowMenu.dismiss()
        }
        sortByEditDate.setOnClickListener {
            onSortClick(DocumentSortType.ModificationDate)
            overflowMenu.dismiss()
        }

        sortByDeleteDate.setOnClickListener {
            onSortClick(DocumentSortType.DeletedDate)
            overflowMenu.dismiss()
        }

        sortByRelevance.setOnClickListener {
            onSortClick(DocumentSortType.Relevance)
            overflowMenu.dismiss()
        }

        listView.setOnClickListener {
            onStyleClick(RepresentationStyle.LIST)
            overflowMenu.dismiss()
        }

        smallGridView.setOnClickListener {
            onStyleClick(RepresentationStyle.SMALL)
            overflowMenu.dismiss()
        }

        largeGridView.setOnClickListener {
            onStyleClick(RepresentationStyle.BIG)
            overflowMenu.dismiss()
        }

        // Being focusable and outside-touchable, the popup closes on a tap outside it or on back.
        return PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            elevation = 5.0f
            isOutsideTouchable = true
            isFocusable = true
        }
    }

    /**
     * Choosing a mode switches it and asks a HasDropdownTitle activity to show the action icon for
     * that mode. changeDisplayMode dismisses this popup.
     */
    fun createDocumentModeSelectionWindow(): PopupWindow {
        val binding = LayoutDocDisplayModePopupBinding.inflate(layoutInflater)
        binding.viewDocuments.setOnClickListener {
            changeDisplayMode(DocumentDisplayMode.DOCUMENTS)
            (activity as? DocumentListFragment.HasDropdownTitle)?.updateActionIcon(R.drawable.ic_add_white)
        }

        binding.viewBin.setOnClickListener {
            changeDisplayMode(DocumentDisplayMode.BIN)
            (activity as? DocumentListFragment.HasDropdownTitle)?.updateActionIcon(R.drawable.ic_dashboard_actions)
        }

        return PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            elevation = 5.0f
            isOutsideTouchable = true
            isFocusable = true
        }
    }

    fun showTitleBarDropdown() {
        (activity as? HasDropdownTitle)?.setActionbarDropdownTitleVisibility(shouldShowTitleBarDropdown())
    }

    fun hideTitleBarDropdown() {
        (activity as? HasDropdownTitle)?.setActionbarDropdownTitleVisibility(false)
    }

    fun showMoreOverflowItem() {
        moreOverflowItem.isVisible = true
    }

    open fun hideMoreOverflowItem() {
        moreOverflowItem.isVisible = false
    }

    fun updateSortOptions(contentView: View, sortCriteria: SortCriteria) {
        val sortByName = contentView.findViewById<ViewGroup>(R.id.sort_name)
        val ivSortByNameOrder = sortByName.findViewById<ImageView>(R.id.iv_name_order)

        val sortByIssueDate = contentView.findViewById<ViewGroup>(R.id.sort_issue_date)
        val ivSortByIssueOrder = sortByIssueDate.findViewById<ImageView>(R.id.iv_issue_order)

        val sortByUploadDate = contentView.findViewById<ViewGroup>(R.id.sort_upload_date)
        val ivSortByUploadOrder = sortByUploadDate.findViewById<ImageView>(R.id.iv_upload_order)

        val sortByEditDate = contentView.findViewById<ViewGroup>(R.id.sort_edit_date)
        val ivSortByEditOrder = sortByEditDate.findViewById<ImageView>(R.id.iv_edit_order)

        val sortByDeleteDate = contentView.findViewById<ViewGroup>(R.id.sort_delete_date)
        val ivSortByDeleteOrder = sortByDeleteDate.findViewById<ImageView>(R.id.iv_delete_order)

        val sortRelevance = contentView.findViewById<ViewGroup>(R.id.sort_relevance)

        val currentSort = sortCriteria.type

        val sortOrderIcon =
            if (sortCriteria.isAscending) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow

        // Relevance is offered only during a search.
        sortRelevance.isVisible = isSearchView

        sortByName.isSelected = currentSort == DocumentSortType.Alphabetically
        sortByIssueDate.isSelected = currentSort == DocumentSortType.IssueDate
        sortByUploadDate.isSelected = currentSort == DocumentSortType.UploadDate
        sortByEditDate.isSelected = currentSort == DocumentSortType.ModificationDate
        sortByDeleteDate.isSelected = currentSort == DocumentSortType.DeletedDate
        sortRelevance.isSelected = currentSort == DocumentSortType.Relevance

        // Only the selected sort row shows a direction arrow; a resource id of 0 clears the image
        // on every other row.
        ivSortByNameOrder.setImageResource(if (sortByName.isSelected) sortOrderIcon else 0)
        ivSortByIssueOrder.setImageResource(if (sortByIssueDate.isSelected) sortOrderIcon else 0)
        ivSortByUploadOrder.setImageResource(if (sortByUploadDate.isSelected) sortOrderIcon else 0)
        ivSortByEditOrder.setImageResource(if (sortByEditDate.isSelected) sortOrderIcon else 0)
        ivSortByDeleteOrder.setImageResource(if (sortByDeleteDate.isSelected) sortOrderIcon else 0)
    }

    fun updateStyleOptions(contentView: View, representationStyle: RepresentationStyle) {
        val listView = contentView.findViewById<ViewGroup>(R.id.view_list)
        val smallGridView = contentView.findViewById<ViewGroup>(R.id.view_small_grid)
        val largeGridView = contentView.findViewById<ViewGroup>(R.id.view_large_grid)

        listView.isSelected = representationStyle == RepresentationStyle.LIST
        smallGridView.isSelected = representationStyle == RepresentationStyle.SMALL
        largeGridView.isSelected = representationStyle == RepresentationStyle.BIG
    }

    fun showAllFilterView(filters: List<DocumentFilter>) {
        showDialog(EditDocAllFilterDialogFragment(), "EditDocAllFilterDialogFragment")
    }

    fun showFilterDialog(filter: DocumentFilterCriteria) {
        // Type criteria open a dialog fragment that reports back through
        // EditDocFilterDialogFragment.OnFilterChangeListener. Any other criterion opens
        // EditDocFilterDialog, whose two-argument callbacks are handled further down.
        if (filter is DocFilterCriteriaType) {
            showDialog(
                EditDocFilterDialogFragment.newInstance(filter, this@DocumentListFragment),
                "EditDocFilterDialogFragment"
            )
        } else {
            showDialog(
                EditDocFilterDialog.newInstance(filter, this@DocumentListFragment),
                "EditDocAttrDialog"
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the layout listener in case it has not yet run and removed itself, so it does
        // not fire while paused.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    fun startSelection() {
        startActionModeIfApplicable()
        updateSelectionCount(presenter.selectedDocIds.size)
    }

    fun setLayoutManger() {
        // Registered again on every new adapter. The listener removes itself after its first run.
        if (recyclerView.viewTreeObserver != null) {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    // Sets up the grid once the list has its final width, then removes itself
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (this@DocumentListFragment.isAdded && !this@DocumentListFragment.isRemoving) {

                // Runs the setup only while the fragment is attached. In every case the listener
                // removes itself afterwards.
                val imageSize = resources.getDimensionPixelSize(R.dimen.image_thumbnail_size)
                val imageSpacing = resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing)
                // A sectionHeight of -1 means the grid has not been set up yet. Setting it below
                // makes later runs skip this block.
                if (documentAdapter!!.sectionHeight == -1) {
                    // Integer division gives the whole number of thumbnails that fit. For example,
                    // width 1080 with size 200 and spacing 10 gives 1080 / 210 = 5 columns. Width
                    // 300 gives 1, which is raised to the minimum of 2.
                    maxNoOfColumns = floor((recyclerView.width / (imageSize + imageSpacing)).toDouble()).toInt()
                    if (maxNoOfColumns < 2) {
                        maxNoOfColumns = 2
                    }

                    // The grid is created with one column; the real count is chosen below from the
                    // adapter's display type.
                    val numberOfColumns = 1
                    gridLayoutManager = GridLayoutManager(context, numberOfColumns)
                    recyclerView.layoutManager = gridLayoutManager
                    spacesItemDecoration = SpacesItemDecoration(documentAdapter, gridLayoutManager!!, imageSpacing)

                    recyclerView.addItemDecoration(spacesItemDecoration!!)
                    documentAdapter!!.setLayoutManager(gridLayoutManager!!)

                    documentAdapter!!.columns = numberOfColumns
                    spacesItemDecoration!!.space = if (documentAdapter!!.itemDisplayType == BaseDocumentGridAdapter.ItemDisplayType.GridSmall) resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing) else 0
                    documentAdapter!!.sectionHeight = getPxForDp(requireContext(), 30f).toInt()

                    val noOfColumns = when (documentAdapter!!.itemDisplayType) {
                        BaseDocumentGridAdapter.ItemDisplayType.GridSmall -> maxNoOfColumns
                        else -> numberOfColumns
                    }

                    documentAdapter!!.columns = noOfColumns
                    spacesItemDecoration!!.noOfColumns = noOfColumns
                    gridLayoutManager!!.spanCount = noOfColumns

                    // Returns to the saved position now that the layout manager exists.
                    scrollToLastPosition()
                }
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    fun scrollToLastPosition() {
        // Scrolls to the position saved by updateViewState. Nothing happens until a layout manager
        // has been set.
        presenter.firstVisiblePosition
        val layoutManager = recyclerView.layoutManager
        layoutManager?.scrollToPosition(presenter.firstVisiblePosition)
    }

    fun onViewDocumentRequest(documentId: String) {
        navigateTo(DocumentDetailActivity.getIntent(requireContext(), documentId))
    }

    /**
     * The popup is reused, so every row is brought up to date with the presenter's filter, mode,
     * style and sort before it is shown.
     */
    fun showOverflowMenuWindow(menu: View?) {
        hideSoftKeyboard(requireActivity())
        overflowMenu.apply {
            val menuFilter = contentView.findViewById<ViewGroup>(R.id.menu_filter)
            val deleteDate = contentView.findViewById<ViewGroup>(R.id.sort_delete_date)
            menuFilter.isVisible = isFilterApplicable()
            menuFilter.isSelected = presenter.filterShown
            deleteDate.isVisible = presenter.isBinMode
            menuFilter.findViewById<TextView>(R.id.tv_filter_option).setText(if (menuFilter.isSelected) R.string.clear_filter else R.string.filter)
            updateStyleOptions(contentView, presenter.currentStyle)
            updateSortOptions(contentView, presenter.currentSortCriteria)

            val anchor = menu ?: activityInteractor.toolBar
            if (anchor != null) {
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                // The popup opens at the anchor's bottom-right corner. For example, an anchor at
                // (900, 60) that is 48 wide and 56 high places it at (948, 116). Nothing is shown
                // if there is neither a menu view nor a toolbar.
                showAtLocation(activity!!.window.decorView, Gravity.NO_GRAVITY, location[0] + anchor.width, location[1] + anchor.height)
            }
        }
    }

    fun showDocumentModeSelectionWindow(view: View, currentMode: DocumentDisplayMode) {
        val documentsView = docModeWindow.contentView.findViewById<ViewGroup>(R.id.view_documents)
        val binView = docModeWindow.contentView.findViewById<ViewGroup>(R.id.view_bin)
        documentsView.isSelected = currentMode == DocumentDisplayMode.DOCUMENTS
        binView.isSelected = currentMode == DocumentDisplayMode.BIN

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val (x, y) = location
        // Opens directly below the tapped view, aligned with its left edge.
        docModeWindow.showAtLocation(activity!!.window.decorView, Gravity.NO_GRAVITY, x, y + view.height)
    }

    override fun onFilterClick(filter: DocumentFilterCriteria) {
        hideHistory()
        // The all-filters chip opens the combined filter dialog; other chips open the dialog for
        // their own criterion. History is hidden first.
        if (filter is DocFilterCriteriaAll) {
            showAllFilterView(presenter.activeFilters)
        } else {
            showFilterDialog(filter)
        }
    }

    override fun onSuggestedFilterSelected(searchSuggestion: SearchSuggestion) {
        // The suggestion becomes a filter, the typed text is cleared, and after a short delay the
        // chip row scrolls to the new chip.
        val filter = searchSuggestion.toDocumentFilter(true)
        presenter.addDocumentFilter(filter, true)
        resetSearchQuery("")
        currentFilterChipView?.postDelayed({
            currentFilterChipView?.resetScroll(filter)
        }, 150)
    }

    override fun onFilterUpdated(documentFilter: DocumentFilter, withExit: Boolean) {
        presenter.addDocumentFilter(documentFilter)
    }

    override fun onFilterRemoved(documentFilter: DocumentFilter?, withExit: Boolean) {
        // A null filter is ignored; the overload further down behaves the same way.
        if (documentFilter != null) {
            presenter.removeDocumentFilter(documentFilter)
        }
    }

    interface EventListener {
        fun onDocumentClick(document: Document)
    }

    interface BasicSelectionStateChangeListener {
        fun onDocumentSelectionChanged(selectionCount: Int)
    }

    interface ExtendedSelectionStateChangeListener : BasicSelectionStateChangeListener {
        fun onSelectionStateDocumentsSelected(fragment: DocumentListFragment)
        fun onSelectionStateDocumentsUnSelected(fragment: DocumentListFragment)
    }

    interface HasDropdownTitle {
        fun setActionbarDropdownTitle(title: String, showDropdownIcon: Boolean)
        fun setActionbarDropdownTitleVisibility(isVisible: Boolean)
        fun updateActionIcon(actionIconResource: Int)
    }

    override fun clearAllHistory() {
        presenter.clearHistory()
    }

    override fun applyHistory(history: List<DocumentFilter>) {
        presenter.applyHistory(history)
        searchView?.apply {
            if (hasFocus()) {
                clearFocus()
            }
        }
    }

    private fun showDialog(fragment: DialogFragment, tag: String) {
        // Does nothing while the fragment is not visible. It clears search focus so the keyboard
        // closes, and skips showing if a dialog with the same tag is already visible.
        if (!isVisible) return
        searchView?.apply {
            if (hasFocus()) {
                clearFocus()
            }
        }
        val manager = requireActivity().supportFragmentManager
        val dialogFragmentOld = manager.findFragmentByTag(tag)
        if (dialogFragmentOld == null || !dialogFragmentOld.isVisible) {
            fragment.show(manager, tag)
        }
    }

    companion object {
        const val ARG_IS_MULTI_SELECT_ALLOWED = "ARG_IS_MULTI_SELECT_ALLOWED"
        const val ARG_REQUEST_SEARCH = "ARG_REQUEST_SEARCH"
        const val ARG_FILTER_TYPE = "ARG_FILTER_TYPE"
        const val ARG_FILTER_TYPE_TAG = "ARG_FILTER_TYPE_TAG"
        const val ARG_FILTER_TYPE_COMPANY = "ARG_FILTER_TYPE_COMPANY"
        const val ARG_FILTER_TYPE_BOX = "ARG_FILTER_TYPE_BOX"
        const val ARG_FILTER_BY_ENTITY_ID = "ARG_FILTER_BY_ENTITY_ID"
        const val ARG_DISPLAY_MODE_DOCUMENTS = "ARG_DISPLAY_MODE_DOCUMENTS"
        const val ARG_ENABLE_DROPDOWN = "ARG_ENABLE_DROPDOWN"

        /**
         * Only this factory sets the multi-select, search request, display mode and dropdown
         * arguments. The tag, company and box factories leave them at their read-time defaults.
         */
        fun newInstance(
            isMultiSelectAllowed: Boolean = true,
            requestSearch: Boolean = false,
            openInDocumentMode: Boolean = true,
            enableDropdown: Boolean = true
        ): DocumentListFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_MULTI_SELECT_ALLOWED, isMultiSelectAllowed)
            bundle.putBoolean(ARG_REQUEST_SEARCH, requestSearch)
            bundle.putBoolean(ARG_DISPLAY_MODE_DOCUMENTS, openInDocumentMode)
            bundle.putBoolean(ARG_ENABLE_DROPDOWN, enableDropdown)
            val fragment = DocumentListFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sets the filter type and entity id that createPresenter needs to build a filtered
         * presenter; the company and box factories below do the same.
         */
        fun newInstanceForTag(tagId: String): DocumentListFragment {
            val bundle = Bundle()
            bundle.putString(ARG_FILTER_TYPE, ARG_FILTER_TYPE_TAG)
            bundle.putString(ARG_FILTER_BY_ENTITY_ID, tagId)
            val fragment = DocumentListFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstanceForCompany(companyId: String): DocumentListFragment {
            val bundle = Bundle()
            bundle.putString(ARG_FILTER_TYPE, ARG_FILTER_TYPE_COMPANY)
            bundle.putString(ARG_FILTER_BY_ENTITY_ID, companyId)
            val fragment = DocumentListFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstanceForBox(boxId: String): DocumentListFragment {
            val bundle = Bundle()
            bundle.putString(ARG_FILTER_TYPE, ARG_FILTER_TYPE_BOX)
            bundle.putString(ARG_FILTER_BY_ENTITY_ID, boxId)
            val fragment = DocumentListFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Applied for branded activities: a white action mode bar, with the close button, menu and
         * both select-all icons tinted in the company's primary color.
         */
        private fun paintActionModeTint(
            actionModeBar: View?,
            backgroundColor: Int,
            actionModeCloseButton: AppCompatImageView?,
            primaryColor: Int,
            menu: Menu,
            fragment: DocumentListFragment
        ) {
            actionModeBar?.setBackgroundColor(backgroundColor)
            actionModeCloseButton?.applyTint(primaryColor)
            menu.setDecorColor(primaryColor)
            fragment.selectAllIcon.setTint(primaryColor)
            fragment.deselectAllIcon.setTint(primaryColor)
        }
    }

    /**
     * Each dialog outcome ends selection. Only a completed delete passes true, which
     * finishActionMode hands to the adapter as selectedItemsDeleted. Navigation ends selection
     * before the activity navigates.
     */
    open fun showMenuDialog(documentIds: List<String>) {
        DocumentMenuDialog.newInstance(documentIds, object : DocumentMenuDialog.EventListener {
            override fun onMenuDismissAfterAction() {
                finishActionMode(false)
            }

            override fun onDeleteComplete() {
                finishActionMode(true)
            }

            override fun navigateTo(intent: Intent) {
                finishActionMode(false)
                activityInteractor.navigateTo(intent)
            }

            override fun onMenuDismiss() {}
        }).show(requireActivity().supportFragmentManager, "DocumentMenuDialog")
    }

    /**
     * This one-argument overload and the next are the callbacks from the other filter dialog
     * interface. They act the same as the two-argument versions above.
     */
    override fun onFilterRemoved(documentFilter: DocumentFilter?) {
        if (documentFilter != null) {
            presenter.removeDocumentFilter(documentFilter)
        }
    }

    override fun onFilterUpdated(documentFilter: DocumentFilter) {
        presenter.addDocumentFilter(documentFilter)
    }
}
