/*
 * Turns box-detail data from BoxDetailViewModel and user actions on a box screen into one stream
 * of view events. The init block subscribes to the view model's state flow and routes each state
 * through onDorbenorBoxStateChanged, which renders the box content, page indicators and meta info
 * by emitting FetchDorbenorBoxViewState values on fetchDorbenorBoxState. Click and scroll handlers
 * emit further events on the same flow, and several of them record lastSelectedPosition, which the
 * next render uses to choose the starting page. onViewCreated starts the fetch, and destroy clears
 * the view model.
 */
package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxDetailPresenter.FetchDorbenorBoxViewState.*
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.utils.DorbenorBoxHeightCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The presenter serves one box at a time, named by dorbenorBoxId; selectedDocumentId, when not
 * null, names a document whose page the rendered content should preselect.
 */
class DorbenorBoxDetailPresenter(
    private val viewModel: BoxDetailViewModel,
    internal var dorbenorBoxId: String,
    private var selectedDocumentId: String?,
    scope: CoroutineScope
) : Presenter(scope) {

    private val heightCalculator = DorbenorBoxHeightCalculator()
    /**
     * With default MutableSharedFlow settings nothing is replayed, so events emitted while no
     * collector is active are dropped, and emit suspends until each active collector has received
     * the value.
     */
    internal val fetchDorbenorBoxState by lazy { MutableSharedFlow<FetchDorbenorBoxViewState>() }
    /**
     * -1 means no position has been chosen yet. Any negative value makes the rendered content
     * open at the last page.
     */
    private var lastSelectedPosition: Int = -1

    init {
        // Collection runs until scope is cancelled, so each view model state arriving after
        // construction reaches onDorbenorBoxStateChanged in order.
        scope.launch {
            viewModel.fetchDorbenorBoxState.collect(::onDorbenorBoxStateChanged)
        }
    }

    fun setLastSelectedPosition(lastSelectedPosition: Int) {
        this.lastSelectedPosition = lastSelectedPosition
    }

    fun getFetchDorbenorBoxState(): SharedFlow<FetchDorbenorBoxViewState> = fetchDorbenorBoxState

    override fun onViewCreated() {
        super.onViewCreated()

        // Clearing happens only when the view model already holds a box with a non-null id that
        // differs from this presenter's box; a null box or the same id keeps its state.
        if (viewModel.dorbenorBox?.id != null && viewModel.dorbenorBox?.id != dorbenorBoxId) {
            // Clear state left over from another box
            viewModel.onCleared()
        }
        scope.launchDefault {
            viewModel.fetch(dorbenorBoxId)
            // Runs after fetch returns, so the return-to-box status reflects the state the fetch
            // left behind.
            checkReturnToBoxStatus()
        }
    }

    override fun destroy() {
        super.destroy()
        viewModel.onCleared()
    }

    /**
     * The indicator moves first; then a page with a document yields ShowMetaInfo, while an empty
     * list, an out-of-range position or a page without a document yields UpdateMetaInfo with the
     * page count.
     */
    fun onPageScrolled(position: Int) {
        val pages = viewModel.pages
        movePositionIndicator(position, pages)

        if (pages.isNotEmpty()) {
            val document = pages.getOrNull(position)?.document
            if (document != null) {
                // Each emission here runs in its own launched coroutine, so it can reach
                // collectors after events the caller emits right after this call.
                scope.launch { fetchDorbenorBoxState.emit(ShowMetaInfo(document)) }
                return
            }
        }

        scope.launch { fetchDorbenorBoxState.emit(UpdateMetaInfo(pages.size)) }
    }

    fun getPageCount(): Int {
        return viewModel.pages.size
    }

    fun onDocumentDeleteMenuClick(currentPosition: Int, documents: List<Document>) {
        // The position is recorded even when the list is empty and no event follows.
        lastSelectedPosition = currentPosition
        if (documents.isEmpty()) return
        scope.launch {
            val event = RemindToRemove(dorbenorBoxId, documents)
            fetchDorbenorBoxState.emit(event)
        }
    }

    fun onDocumentDeleteSlide(position: Int) {
        lastSelectedPosition = position
        // Unlike the other handlers this indexes directly, so position must be a valid index into
        // the view model's pages or the call throws.
        val document = viewModel.pages[position].document
        if (document != null) {
            scope.launch {
                val event = RemindToRemove(dorbenorBoxId, listOf(document))
                fetchDorbenorBoxState.emit(event)
            }
        }
    }

    fun onBoxDeleteClicked() {
        scope.launch {
            // The license is checked at click time inside the coroutine, so a missing license
            // produces ShowPermissionDenied instead of the delete event.
            if (!FeatureProvider.hasLicense(GeneralLicenses.DELETE_DORBENOR_BOX)) {
                fetchDorbenorBoxState.emit(ShowPermissionDenied)
            } else {
                fetchDorbenorBoxState.emit(InitiateBoxDelete(dorbenorBoxId))
            }
        }
    }

    fun onBoxEditClicked() {
        scope.launch {
            fetchDorbenorBoxState.emit(InitiateBoxEdit(dorbenorBoxId))
        }
    }

    fun onReturnToBoxClicked() {
        // With no box history no event is emitted and the click does nothing.
        if (viewModel.isBoxHistoryAvailable()) {
            scope.launch {
                fetchDorbenorBoxState.emit(InitiateReturnToBox(dorbenorBoxId))
            }
        }
    }

    fun onBoxSearchClicked() {
        scope.launch {
            fetchDorbenorBoxState.emit(InitiateBoxSearch(dorbenorBoxId))
        }
    }

    fun onPreviewClick(position: Int) {
        lastSelectedPosition = position
        // A position without a page, or a page without a document, emits nothing, though the
        // position is still recorded; a deleted document gets an info event instead of being
        // opened.
        viewModel.pages.getOrNull(position)?.document?.let {
            if (it.deleted) {
                scope.launch {
                    fetchDorbenorBoxState.emit(ShowDeletedDocInfo)
                }
            } else {
                scope.launch {
                    fetchDorbenorBoxState.emit(ShowDocument(it.fId))
                }
            }
        }
    }

    fun removeDocFromBox(documentIds: List<String>) {
        scope.launchDefault {
            // No view event is emitted from here.
            viewModel.removeDocumentFromDorbenorBox(dorbenorBoxId, documentIds)
        }
    }

    internal suspend fun onDorbenorBoxStateChanged(state: BoxDetailViewModel.FetchDorbenorBoxState) {
        // States not listed fall to the empty else branch and produce no view event.
        when (state) {
            is BoxDetailViewModel.FetchDorbenorBoxState.Loaded -> {
                onDorbenorBoxLoaded(state.dorbenorBox)
            }
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowDorbenorBoxDocumentLoaded -> {
                // The cache is invalidated before rendering, so the render and the status check
                // that follow both run after the invalidation.
                viewModel.invalidateBoxCache()
                renderBoxContent(state.dorbenorBox)
                checkReturnToBoxStatus()
            }
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowError -> {
                fetchDorbenorBoxState.emit(ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowBoxNotFound -> {
                fetchDorbenorBoxState.emit(DismissView)
            }
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowRemoved -> {
                fetchDorbenorBoxState.emit(
                    PrepareForBoxReturn(state.dorbenorBox.fId, state.documentIds))
            }
            else -> {}
        }
    }

    private suspend fun onDorbenorBoxLoaded(element: DorbenorBox) {
        // The check applies only when a document was requested; with selectedDocumentId null
        // nothing is reported.
        if (selectedDocumentId != null && getPreSelectionIndex(element.pages) == -1) {
            fetchDorbenorBoxState.emit(ShowError(StringResourceHelper.getString(SharedKeys.key_document_not_found)))
            // Rendering proceeds even if the selected document is missing
        }

        renderBoxContent(element)
        checkReturnToBoxStatus()
    }

    private suspend fun renderBoxContent(element: DorbenorBox) {
        val box = element
        // The height indicator event is emitted before ShowBoxContent, so the view receives the
        // fill of the last document before the content arrives.
        calculateBoxFill(element)
        val pages: List<Page> = box.pages

        // preSelectedMdId is the index of the last page belonging to the selected document, or
        // null when none matches; selectItem is that page's document.
        val preSelectedMdId = getPreSelectionIndex(pages).takeUnless { it == -1 }
        val selectItem = preSelectedMdId?.let { pages.getOrNull(it)?.document }
        // Example: with 5 pages and lastSelectedPosition 3 the result is 3; with
        // lastSelectedPosition -1 it is 4, the last page; with no pages it is -1.
        val currentPosition =
            if (lastSelectedPosition >= 0) minOf(lastSelectedPosition, pages.lastIndex) else pages.lastIndex

        fetchDorbenorBoxState.emit(ShowBoxContent(box, pages, currentPosition, selectItem, preSelectedMdId))
        // Scrolling to the start position moves the position indicator and sends meta info for
        // that page, as a user scroll would; with no pages it sends UpdateMetaInfo(0).
        onPageScrolled(currentPosition)
        fetchDorbenorBoxState.emit(UpdateMetaInfo(pages.count()))
        // The search option is enabled only when the box holds at least one document.
        fetchDorbenorBoxState.emit(SetSearchOptionVisibility(enabled = box.documents.size > 0))
    }

    private suspend fun calculateBoxFill(element: DorbenorBox) {
        heightCalculator.calcOffset(element)
        val pages: List<Page> = element.pages
        // For an empty box no height indicator is emitted.
        if (pages.isNotEmpty()) {
            // A last page without a document sets no height indicator.
            val lastDocumentId = pages.last().document?.fId ?: return
            // The relative position of the box's last document becomes the height indicator value.
            val contentDocumentFill = heightCalculator.calcOffset(element, lastDocumentId)
            fetchDorbenorBoxState.emit(SetHeightIndicator(contentDocumentFill.relativePosition))
        }
    }

    private fun movePositionIndicator(position: Int, pages: List<Page>) {
        pages.getOrNull(position)?.let { page ->
            val document = page.document ?: return
            // A deleted document is measured at page 0; otherwise the index of this page inside
            // its document is used, for example 1 for the second of three pages, or -1 when the
            // page id is not among the document's pages.
            val pagePosition = if (document.deleted) 0 else getPageIndex(document, page.fId)

            // Any exception thrown in this block is logged and swallowed, so a scroll does not
            // fail because of the offset calculation.
            try {
                // When the view model holds no box nothing is measured and no event is sent.
                val pageFill = viewModel.dorbenorBox?.let {
                    heightCalculator.calcOffset(it, document.fId, pagePosition)
                }
                pageFill?.let {
                    val relativeFill = it.relativePosition
                    scope.launch { fetchDorbenorBoxState.emit(MovePositionIndicator(relativeFill)) }
                }
            } catch (e: Exception) {
                e.log()
            }
        }
    }

    private fun getPageIndex(searchDoc: Document, pageId: String): Int {
        // Linear scan returning the index of the first page with a matching id, or -1 when none
        // matches.
        searchDoc.pages.forEachIndexed { index, page ->
            if (page.fId == pageId) return index
        }
        return -1
    }

    private fun getPreSelectionIndex(pages: List<Page>): Int {
        var index = -1
        // The var is copied into a local so it can be smart-cast and cannot change during the
        // loop.
        val selectedDocumentIdCopy = selectedDocumentId

        if (selectedDocumentIdCopy != null) {
            // The iterator starts past the end and walks backwards, so the last matching page
            // wins; for pages of documents A, B, A with A selected the result is 2.
            val pageIterator = pages.listIterator(pages.size)

            while (pageIterator.hasPrevious()) {
                val prevDoc = pageIterator.previous().document
                if (prevDoc?.fId == selectedDocumentIdCopy) {
                    // After previous() the iterator sits before the returned element, so
                    // nextIndex() gives that element's index.
                    index = pageIterator.nextIndex()
                    break
                }
            }
        }
        return index
    }

    /**
     * The status event is emitted on the main dispatcher, whatever dispatcher the caller runs on.
     */
    private suspend fun checkReturnToBoxStatus() = withContext(Dispatchers.Main) {
        fetchDorbenorBoxState.emit(SetReturnToBoxStatus(viewModel.isBoxHistoryAvailable()))
    }

    /**
     * View states
     */
    sealed class FetchDorbenorBoxViewState {
        data class RemindToRemove(
            val dorbenorBoxId: String,
            val documents: List<Document>
        ) : FetchDorbenorBoxViewState()

        /**
         * currentPosition is -1 for a box without pages, and selectedItemIndex is null when no
         * page was preselected.
         */
        data class ShowBoxContent(
            val box: DorbenorBox,
            val pages: List<Page>,
            val currentPosition: Int,
            val preSelectedDoc: Document?,
            val selectedItemIndex: Int?
        ) : FetchDorbenorBoxViewState()

        data class InitiateCamera(private val dorbenorBoxId: String) : FetchDorbenorBoxViewState()

        data class InitiateBoxDelete(val dorbenorBoxId: String) : FetchDorbenorBoxViewState()
        data class InitiateBoxEdit(val dorbenorBoxId: String) : FetchDorbenorBoxViewState()
        data class InitiateReturnToBox(val dorbenorBoxId: String) : FetchDorbenorBoxViewState()
        data class InitiateBoxSearch(val dorbenorBoxId: String) : FetchDorbenorBoxViewState()
        data class InitiateDocSelection(private val dorbenorBoxId: String) : FetchDorbenorBoxViewState()

        data class PrepareForBoxReturn(val dorbenorBoxId: String, val documentIds: List<String>) : FetchDorbenorBoxViewState()
        data class ShowDocument(val documentId: String) : FetchDorbenorBoxViewState()

        data class MovePositionIndicator(val relativePosition: Double) : FetchDorbenorBoxViewState()
        data class SetHeightIndicator(val relativeFill: Double) : FetchDorbenorBoxViewState()
        data class UpdateMetaInfo(val pageCount: Int) : FetchDorbenorBoxViewState()
        data class ShowMetaInfo(val document: Document) : FetchDorbenorBoxViewState()
        data object ShowPermissionDenied: FetchDorbenorBoxViewState()
        /**
         * Holds text already resolved through StringResourceHelper, not a key still to be looked
         * up.
         */
        data class ShowError(val msgKey: String) : FetchDorbenorBoxViewState()
        data object ShowDeletedDocInfo: FetchDorbenorBoxViewState()
        data object DismissView : FetchDorbenorBoxViewState()

        data class SetReturnToBoxStatus(val enabled: Boolean): FetchDorbenorBoxViewState()
        data class SetSearchOptionVisibility(val enabled: Boolean): FetchDorbenorBoxViewState()
    }
}
