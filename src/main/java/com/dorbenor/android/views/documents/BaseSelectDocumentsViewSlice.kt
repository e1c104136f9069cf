/*
 * Hosts a sectioned, selectable document grid and turns the user's taps into events for a
 * presenter. initView must run first: it inflates the layout and sets lifeCycleOwner, and the
 * public methods check that field and do nothing until it is set. showDocuments creates or
 * refreshes a DocumentSelectionGridAdapter. A one-time global layout pass then measures the
 * RecyclerView, derives the column count and installs the GridLayoutManager and spacing
 * decoration. Clicks, long presses and selection callbacks from the adapter are emitted on one
 * shared flow, which onViewAttached collects while the lifecycle is resumed and onViewDetached
 * stops.
 */
package com.dorbenor.android.views.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSelectDocListBinding
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.toGridItemDisplayType
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.android.views.layouts.helper.SpacesItemDecoration
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Subclasses decide how the empty-search and no-documents states are drawn; isMultiSelectAllowed
 * gates section-wide selection and is passed to the adapter.
 */
abstract class BaseSelectDocumentsViewSlice(
    private val isMultiSelectAllowed: Boolean,
    private val token: String,
    private val brandingCompany: Company?
) : BaseViewSlice(), BaseDocumentGridAdapter.EventListener,
    SectionedSelectionState.SelectionEventListener<Document> {
    /**
     * Holds no replay and no buffer, so an event emitted while nothing collects is dropped. The
     * coroutine running emit suspends until every current collector has taken the value, which is
     * why each emit is launched in its own coroutine on scope.
     */
    protected val selectDocActionState: MutableSharedFlow<SelectDocumentsPresenter.SelectDocOptionViewState> by lazy {
        MutableSharedFlow<SelectDocumentsPresenter.SelectDocOptionViewState>()
    }

    lateinit var binding: LayoutSelectDocListBinding
        private set

    /**
     * Kept across showDocuments calls so an adapter still attached to the RecyclerView is
     * refreshed, not rebuilt.
     */
    private var documentAdapter: DocumentSelectionGridAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var spacesItemDecoration: SpacesItemDecoration? = null
    /**
     * Stays 1 until onListRendered measures the RecyclerView; switchToViewMode reads it for the
     * SMALL style.
     */
    private var maxNoOfColumns: Int = 1

    /**
     * Set only at the end of initView, and used as the readiness flag for the guard checks below.
     */
    lateinit var lifeCycleOwner: LifecycleOwner

    /**
     * The collection started by onViewAttached, kept so onViewDetached can cancel it.
     */
    private var job: Job? = null

    open fun initView(lifecycleOwner: LifecycleOwner, lifeCycle: Lifecycle, container: ViewGroup) {
        // Inflated without attaching to container; the root is handed to init from BaseViewSlice.
        binding = LayoutSelectDocListBinding.inflate(LayoutInflater.from(container.context), container, false)
        init(lifeCycle, binding.root)

        this.lifeCycleOwner = lifecycleOwner
    }

    fun onViewDetached() {
        job?.cancel()
    }

    open fun onViewAttached(
        action: suspend (SelectDocumentsPresenter.SelectDocOptionViewState) -> Unit
    ) {
        // Without initView there is no lifecycle owner to scope the collection to, so nothing is
        // wired.
        if (!::lifeCycleOwner.isInitialized) return
        // launchWhenResumed pauses collection while the owner is below RESUMED, so action only
        // runs for a visible screen.
        job = lifeCycleOwner.lifecycleScope.launchWhenResumed {
            getViewState().collect(action)
        }

        // Sort title and sort order taps are forwarded as SortClick and SortOrderClick; the
        // presenter decides what they do.
        binding.currentSortTitle.setOnClickListener {
            scope.launch {
                selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.SortClick)
            }
        }

        binding.currentSortOrder.setOnClickListener {
            scope.launch {
                selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.SortOrderClick)
            }
        }
    }

    fun getViewState(): SharedFlow<SelectDocumentsPresenter.SelectDocOptionViewState> = selectDocActionState

    /**
     * Shows the sort label, and hides the direction arrow for Relevance because that sort has no
     * direction. Otherwise an up arrow means ascending and a down arrow means descending.
     */
    fun updateSortUi(sortCriteria: SortCriteria) {
        if (!::lifeCycleOwner.isInitialized) return
        binding.currentSortTitle.visibility = View.VISIBLE
        binding.currentSortTitle.text = ResourceHelper.get(sortCriteria.type.resourceId)
        // Any running animation on the arrow is stopped before its image or visibility changes.
        binding.currentSortOrder.clearAnimation()
        if(sortCriteria.type == DocumentSortType.Relevance){
            binding.currentSortOrder.visibility = View.GONE
        } else {
            binding.currentSortOrder.visibility = View.VISIBLE
            val resourceId = if (sortCriteria.isAscending) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow
            binding.currentSortOrder.setImageResource(resourceId)
        }
    }

    fun showNoSearchResult() {
        if (!::lifeCycleOwner.isInitialized) return
        renderEmptySearchView()
    }

    abstract fun renderEmptySearchView()

    fun showNoDocuments() {
        if (!::lifeCycleOwner.isInitialized) return
        renderNoDocView()
    }

    abstract fun renderNoDocView()

    /**
     * When documentAdapter is null or no longer the RecyclerView's adapter, a new adapter is
     * built. The old adapter's selectionState is passed in so current selections survive the
     * rebuild.
     */
    open fun showDocuments(
        documentBySections: Map<String, List<Document>>?,
        preSelectedDocuments: List<Document>?,
        preSelectedDocumentIds: Set<String>,
        sortCriteria: SortCriteria,
        representationType: RepresentationStyle
    ) {
        if (!::lifeCycleOwner.isInitialized) return

        showDataView()

        if (documentAdapter != null
            && binding.recyclerView.adapter == documentAdapter
        ) {
            // refresh State
            documentAdapter!!.notifyDataSetChanged(documentBySections, criteria = sortCriteria)
        } else {
            createAdapter(
                documentBySections,
                preSelectedDocuments,
                sortCriteria,
                documentAdapter?.selectionState,
                representationType
            )
        }

        //Pre Select Items in List.
        if (preSelectedDocumentIds.isNotEmpty()) {
            // preSelectedDocumentIds are applied after the data is in place, so they take effect
            // on both the refresh path and the new-adapter path; a full notify then redraws the
            // checked state.
            documentAdapter!!.selectDocumentIds(preSelectedDocumentIds.toList())
            documentAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Selection-state callbacks from the adapter are turned into presenter events, with documents
     * reduced to their ids through getFIds.
     */
    override fun onResetSelection() {
        scope.launch {
            selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.ClearSelection)
        }
    }

    override fun onSelectionStateItemsSelected(items: List<Document>) {
        scope.launch {
            selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.ItemsSelected(items.getFIds()))
        }
    }

    override fun onSelectionStateItemsUnSelected(items: List<Document>) {
        scope.launch {
            selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.ItemsUnselected(items.getFIds()))
        }
    }

    override fun onDocumentClick(document: Document, sectionIndex: Int, itemIndex: Int, absoluteIndex: Int) {
        scope.launch {
            selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.DocumentClick(document))
        }
    }

    /**
     * A long press toggles one document's selection instead of opening it.
     */
    override fun onDocumentLongPress(document: Document, sectionIndex: Int, itemIndex: Int, absoluteIndex: Int) {
        toggleDocumentSelection(document, sectionIndex, itemIndex, absoluteIndex)
    }

    override fun onSectionLongPress(sectionIndex: Int, absoluteIndex: Int) {

    }

    override fun onDeleteClick(document: Document) {

    }

    override fun onMoreClick(document: Document) {

    }

    override fun onShareClick(document: Document) {

    }

    /**
     * Ignored in single-select mode. If the section already counts as selected, all of its
     * documents are unselected; otherwise all are selected. The matching id list is then emitted
     * and the grid is fully redrawn.
     */
    override fun onSectionClick(sectionIndex: Int, absoluteIndex: Int) {
        if (!isMultiSelectAllowed) return
        documentAdapter?.let { adapter ->
            if (adapter.wasSectionSelected(sectionIndex)) {
                adapter.setUnSelected(adapter.getDocuments(sectionIndex))
                scope.launch {
                    selectDocActionState.emit(
                        SelectDocumentsPresenter.SelectDocOptionViewState.ItemsUnselected(
                            adapter.getDocuments(
                                sectionIndex
                            ).getFIds()
                        )
                    )
                }
            } else {
                adapter.setSelected(adapter.getDocuments(sectionIndex))
                scope.launch {
                    selectDocActionState.emit(
                        SelectDocumentsPresenter.SelectDocOptionViewState.ItemsSelected(
                            adapter.getDocuments(
                                sectionIndex
                            ).getFIds()
                        )
                    )
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Every adapter built here starts in selection mode, and this slice is its selection listener.
     */
    private fun getAdapter(
        documentBySections: Map<String, List<Document>>?,
        preSelectedDocuments: List<Document>?,
        isMultiSelect: Boolean,
        sortCriteria: SortCriteria,
        token: String,
        documentSelectionState: SectionedSelectionState<Document>?,
        representationType: RepresentationStyle
    ): DocumentSelectionGridAdapter {
        val adapter = DocumentSelectionGridAdapter(
            sectionedDocs = documentBySections,
            preSelected = preSelectedDocuments,
            serverRequestToken = token,
            isMultiSelectAllowed = isMultiSelect,
            criteria = sortCriteria,
            itemDisplayType = representationType.toGridItemDisplayType(),
            selection = documentSelectionState,
            selectionEventListener = this,
            brandingCompany = brandingCompany
        )
        adapter.isSelectionMode = true
        return adapter
    }

    /**
     * The layout listener is registered before the adapter is set, so the first layout that the
     * new adapter causes triggers onListRendered.
     */
    private fun createAdapter(
        documentBySections: Map<String, List<Document>>?,
        preSelectedDocuments: List<Document>?,
        sortCriteria: SortCriteria,
        documentSelectionState: SectionedSelectionState<Document>?,
        representationType: RepresentationStyle
    ) {
        documentAdapter = getAdapter(
            documentBySections,
            preSelectedDocuments,
            isMultiSelectAllowed,
            sortCriteria,
            token,
            documentSelectionState,
            representationType
        )
        documentAdapter!!.eventListener = this

        setLayoutManager()

        binding.recyclerView.adapter = documentAdapter
        // Posted so switchToViewMode runs after the current message; it reads gridLayoutManager
        // and spacesItemDecoration, which onListRendered creates, and always starts at position 0.
        binding.recyclerView.post {
            switchToViewMode(
                documentBySections,
                representationType,
                0
            )
        }
    }

    /**
     * Runs onListRendered once and then removes itself, so later layout passes do not rebuild the
     * grid.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            onListRendered()
            val observer = binding.recyclerView.viewTreeObserver
            observer?.removeOnGlobalLayoutListener(this)
        }
    }

    private fun setLayoutManager() {
        binding.recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun onListRendered() {
        val imageWidth =
            context.resources.getDimensionPixelSize(R.dimen.image_thumbnail_size)
        val spacing =
            context.resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing)

        // sectionHeight of -1 marks an adapter whose grid is not yet set up. It is set to 30dp
        // below, so this block runs once per adapter.
        if (documentAdapter!!.sectionHeight == -1) {
            val availableWidth =
                binding.recyclerView.width
            // Integer division gives how many thumbnails plus gaps fit. For example, a width of
            // 1080 with image 100 and spacing 8 gives 1080 / 108 = 10 columns. A width of 150
            // gives 1, which the next line raises to the minimum of 2.
            maxNoOfColumns = availableWidth / (imageWidth + spacing)
            if (maxNoOfColumns < 2) maxNoOfColumns = 2

            // Created with one span; the real span count is set further down once the display type
            // is known.
            gridLayoutManager = GridLayoutManager(context, 1)

            spacesItemDecoration = SpacesItemDecoration(
                documentAdapter,
                gridLayoutManager!!,
                spacing,
            )

            binding.recyclerView.layoutManager = gridLayoutManager
            binding.recyclerView.addItemDecoration(spacesItemDecoration!!)
            documentAdapter!!.setLayoutManager(gridLayoutManager!!)
            documentAdapter!!.sectionHeight = getPxForDp(context, 30f).toInt()
            // Only the small grid gets gaps between cells; list styles draw edge to edge.
            spacesItemDecoration!!.space =
                if (documentAdapter!!.itemDisplayType == BaseDocumentGridAdapter.ItemDisplayType.GridSmall) {
                    containerView.resources.getDimensionPixelSize(
                        R.dimen.image_thumbnail_spacing
                    )
                } else {
                    0
                }
            // Only GridSmall uses the measured column count; every other display type is a single
            // column. The adapter, decoration and layout manager are all given the same value so
            // they agree on the layout.
            val noOfColumns = when (documentAdapter!!.itemDisplayType) {
                BaseDocumentGridAdapter.ItemDisplayType.GridSmall -> maxNoOfColumns
                else -> 1
            }
            documentAdapter!!.columns = noOfColumns
            spacesItemDecoration!!.noOfColumns = noOfColumns
            gridLayoutManager!!.spanCount = noOfColumns
            binding.recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * The current state is read before toggleSelection, so the emitted event is the opposite of
     * what the document was. A selected document emits ItemsUnselected with its one id.
     */
    private fun toggleDocumentSelection(
        document: Document,
        sectionIndex: Int,
        itemIndex: Int,
        absIndex: Int,
    ) {
        documentAdapter?.apply {
            if (wasItemSelected(sectionIndex, itemIndex)) {
                scope.launch {
                    selectDocActionState.emit(
                        SelectDocumentsPresenter.SelectDocOptionViewState.ItemsUnselected(
                            listOf(document.fId)
                        )
                    )
                }
            } else {
                scope.launch {
                    selectDocActionState.emit(
                        SelectDocumentsPresenter.SelectDocOptionViewState.ItemsSelected(
                            listOf(document.fId)
                        )
                    )
                }
            }
            toggleSelection(sectionIndex, itemIndex, absIndex)
        }
    }

    /**
     * Shows the list and sort controls and hides both empty-state containers.
     */
    private fun showDataView() {
        binding.noDocsFoundContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE

        binding.currentSortContainer.visibility = View.VISIBLE
        binding.imgToggleListView.visibility = View.VISIBLE

        binding.emptySearchContainer.visibility = View.GONE
    }

    /**
     * Requires a prior onListRendered, because gridLayoutManager and spacesItemDecoration are
     * dereferenced without a null check. SMALL uses maxNoOfColumns; every other style uses one
     * column.
     */
    open fun switchToViewMode(
        documentBySections: Map<String, List<Document>>?,
        representationType: RepresentationStyle,
        firstVisiblePosition: Int,
    ) {
        documentAdapter?.apply {

            val noOfColumns = when (representationType) {
                RepresentationStyle.SMALL -> maxNoOfColumns
                else -> 1
            }

            this.itemDisplayType = representationType.toGridItemDisplayType()

            //Same for List & List Large
            this@apply.columns = noOfColumns

            //Changes the number of span in GridLayout eg. 1 = LIST_VIEW
            spacesItemDecoration!!.noOfColumns = noOfColumns
            this@BaseSelectDocumentsViewSlice.gridLayoutManager!!.spanCount = noOfColumns
            // Clearing the pool and recycling all attached views stops view holders built for the
            // old display type from being reused for the new one.
            binding.recyclerView.recycledViewPool.clear()
            this@BaseSelectDocumentsViewSlice.gridLayoutManager!!.removeAndRecycleAllViews(binding.recyclerView.Recycler())

            spacesItemDecoration!!.space =
                if (itemDisplayType == BaseDocumentGridAdapter.ItemDisplayType.GridSmall) {
                    containerView.resources.getDimensionPixelSize(
                        R.dimen.image_thumbnail_spacing
                    )
                } else {
                    0
                }

            containerView.also {
            }

            // The adapter is set again and fully notified so every row is rebound with the new
            // display type and column count.
            binding.recyclerView.adapter = this
            this.notifyDataSetChanged()

            // Restores the caller's scroll position after the rebuild, since recycling every view
            // loses it.
            binding.recyclerView.layoutManager?.scrollToPosition(firstVisiblePosition)
        }
    }

    /**
     * Uses every document the adapter holds, across all sections; nothing happens when there is no
     * adapter yet.
     */
    fun selectAllDocuments() {
        documentAdapter?.apply {
            selectAllDocuments(getAllDocuments(), true)
        }
    }

    fun unSelectAllDocuments() {
        documentAdapter?.apply {
            unselectAllDocuments(getAllDocuments(), true)
        }
    }

}
