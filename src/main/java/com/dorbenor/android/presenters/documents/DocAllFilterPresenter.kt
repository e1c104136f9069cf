/*
 * Drives a document filter screen by keeping one criteria slot per filter kind, filling those
 * slots from the view model's applied filters, and telling the view which filter entries to show
 * or hide. onViewCreated first drops the slots for disabled features and renders from
 * viewModel.activeFilters. onLifeCycleOwnerAttach then collects selectedFiltersState and
 * re-renders on every Updated emission. User actions such as clear*, update, remove, reset and
 * submit do not change the view directly: they launch view-model calls, and the view changes only
 * when the view model emits a new state. Click handlers pass the matching slot object to the view
 * through openFilter.
 */
package com.dorbenor.android.presenters.documents

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaBox
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaDate
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaExpiry
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaNote
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaState
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTag
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTax
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.utils.extensions.toDocumentFilterCriteria
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.TagFilter
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The view model is where applied filters live; this presenter only mirrors them into
 * activeFilters and forwards edits.
 */
class DocAllFilterPresenter(val viewModel: DocumentsViewModel) : BasePresenter<DocAllFilterPresenter.View>() {

    /**
     * One slot per filter kind, each starting with a null filter. The list order sets the order of
     * the show/hide calls in updateView. Lookups elsewhere use first with a type check, which
     * throws NoSuchElementException when no slot of that kind is left, so the Expiry and Tax
     * handlers need their slot to exist.
     */
    private var activeFilters = mutableListOf<DocumentFilterCriteria>(
        DocFilterCriteriaDate(null),
        DocFilterCriteriaCompany(null),
        DocFilterCriteriaTag(null),
        DocFilterCriteriaType(null),
        DocFilterCriteriaState(null),
        DocFilterCriteriaConversation(null),
        DocFilterCriteriaExpiry(null),
        DocFilterCriteriaBox(null),
        DocFilterCriteriaNote(null),
        DocFilterCriteriaTax(null),
    )

    /**
     * MainScope lets launches made before onLifeCycleOwnerAttach still run; that method replaces
     * it with the lifecycle scope.
     */
    private var scope: CoroutineScope = MainScope()

    override fun onViewCreated() {
        super.onViewCreated()

        // Removing the slot keeps updateView from rendering this kind and keeps submit from
        // sending it; the view is also told to hide the option itself.
        if (!FeatureManager.isEnabled(FeatureManager.Feature.EXPIRATION_DATE)) {
            activeFilters.removeAll { it is DocFilterCriteriaExpiry }
            ifViewAttached { it.hideExpiryOption() }
        }

        if (!FeatureManager.isEnabled(FeatureManager.Feature.TAX_EXPORT)) {
            activeFilters.removeAll { it is DocFilterCriteriaTax }
            ifViewAttached { it.hideTaxOption() }
        }

        // Renders the current view-model filters right away, before any selectedFiltersState
        // emission arrives.
        updateView(viewModel.activeFilters)
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // From here on, every launch and the cancel in destroy use the owner's lifecycle scope.
        scope = lifecycleOwner.lifecycleScope
        scope.launch {
            // collect suspends for as long as the scope lives, passing each emitted state to
            // onSelectedFilterStateUpdate.
            viewModel.selectedFiltersState.collect {
                onSelectedFilterStateUpdate(it)
            }
        }
    }

    fun reset() {
        // The screen is not updated here; the cleared state comes back through
        // selectedFiltersState.
        scope.launchDefault {
            viewModel.removeAllFilters()
        }
    }

    fun submit() {
        scope.launchDefault {
            // mapNotNull skips slots with no filter, so only set filters are sent. For example, if
            // only the Date and Tag slots hold filters, a two-element list is passed.
            viewModel.updateFilters(activeFilters.mapNotNull { it.filter })
        }
    }

    /**
     * Adds or replaces a single filter in the view model; the State and Tag clear helpers rebuild
     * a filter and send it through here.
     */
    fun update(documentFilter: DocumentFilter) {
        scope.launchDefault {
            viewModel.addDocumentFilter(documentFilter)
        }
    }

    /**
     * Removes one filter from the view model; the clear helpers call this with a slot's current
     * filter.
     */
    fun remove(documentFilter: DocumentFilter) {
        scope.launchDefault {
            viewModel.removeDocumentFilter(documentFilter)
        }
    }

    private fun updateView(currentFilters: List<DocumentFilter>) {
        val appliedFilters = currentFilters.mapNotNull { it.toDocumentFilterCriteria() }
        // Slots are matched with the equals of DocumentFilterCriteria. A match swaps in the
        // applied criteria object together with its filter; indexOf takes the first match if there
        // are several.
        activeFilters = activeFilters.map {
            if (appliedFilters.contains(it)) {
                appliedFilters[appliedFilters.indexOf(it)]
            } else {
                // The existing slot object is mutated in place, so any reference to it, for
                // example one handed out through openFilter, also sees the filter cleared.
                it.filter = null
                it
            }
        }.toMutableList()
        ifViewAttached {
            // Each remaining slot gets exactly one call, show when isActive and hide otherwise.
            // Kinds removed in onViewCreated get neither.
            activeFilters.forEach { filterCriteria ->
                when (filterCriteria) {
                    is DocFilterCriteriaBox -> {
                        if (filterCriteria.isActive) {
                            it.showBoxFilter(filterCriteria.title)
                        } else {
                            it.hideBoxFilter()
                        }
                    }
                    is DocFilterCriteriaCompany -> {
                        if (filterCriteria.isActive) {
                            it.showCompanyFilter(filterCriteria)
                        } else {
                            it.hideCompanyFilter()
                        }
                    }
                    is DocFilterCriteriaConversation -> {
                        if (filterCriteria.isActive) {
                            it.showConvFilter(filterCriteria)
                        } else {
                            it.hideConvFilter()
                        }
                    }
                    is DocFilterCriteriaDate -> {
                        if (filterCriteria.isActive) {
                            it.showDateFilter(filterCriteria.title)
                        } else {
                            it.hideDateFilter()
                        }
                    }
                    is DocFilterCriteriaExpiry -> {
                        if (filterCriteria.isActive) {
                            it.showExpiryFilter(filterCriteria.title)
                        } else {
                            it.hideExpiryFilter()
                        }
                    }
                    is DocFilterCriteriaNote -> {
                        if (filterCriteria.isActive) {
                            it.showNoteFilter(filterCriteria.title)
                        } else {
                            it.hideNoteFilter()
                        }
                    }
                    is DocFilterCriteriaState -> {
                        if (filterCriteria.isActive) {
                            // The three titles go out as separate texts, each nullable in the View
                            // signature.
                            it.showStateFilter(
                                filterCriteria.archiveTitle,
                                filterCriteria.shareTitle,
                                filterCriteria.storageTitle,
                            )
                        } else {
                            it.hideStateFilter()
                        }
                    }
                    is DocFilterCriteriaTag -> {
                        if (filterCriteria.isActive) {
                            it.showTagFilter(filterCriteria)
                        } else {
                            it.hideTagFilter()
                        }
                    }
                    is DocFilterCriteriaTax -> {
                        if (filterCriteria.isActive) {
                            it.showTaxFilter(filterCriteria)
                        } else {
                            it.hideTaxFilter()
                        }
                    }
                    is DocFilterCriteriaType -> {
                        if (filterCriteria.isActive) {
                            it.showTypeFilter(filterCriteria)
                        } else {
                            it.hideTypeFilter()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each click handler passes the slot's current object, including its filter, so the opened
     * filter editor starts from the applied value.
     */
    fun onBoxFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaBox })
        }
    }

    fun onContactFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaCompany })
        }
    }

    fun onConvFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaConversation })
        }
    }

    fun onDateFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaDate })
        }
    }

    /**
     * This needs the Expiry slot, which exists only while the EXPIRATION_DATE feature is enabled.
     */
    fun onExpiryFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaExpiry })
        }
    }

    fun onNoteFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaNote })
        }
    }

    fun onStateFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaState })
        }
    }

    fun onTagFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaTag })
        }
    }

    /**
     * This needs the Tax slot, which exists only while the TAX_EXPORT feature is enabled.
     */
    fun onTaxFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaTax })
        }
    }

    fun onTypeFilterClick() {
        ifViewAttached {
            it.openFilter(activeFilters.first { filter -> filter is DocFilterCriteriaType })
        }
    }

    fun clearArchiveFilter() {
        // Returns without doing anything when the State slot has no filter. Otherwise it rebuilds
        // State with archive set to NoSelection and keeps the share and storage parts as they are.
        val stateFilter =
            (activeFilters.first { filter -> filter is DocFilterCriteriaState }.filter as DocumentFilter.State?)
                ?: return
        update(
            DocumentFilter.State(
                DocumentFilter.Archive.NoSelection,
                stateFilter.shareFilter,
                stateFilter.storageFilter
            )
        )
    }

    /**
     * Same as clearArchiveFilter, but resets only the share part.
     */
    fun clearShareFilter() {
        val stateFilter =
            (activeFilters.first { filter -> filter is DocFilterCriteriaState }.filter as DocumentFilter.State?)
                ?: return
        update(
            DocumentFilter.State(
                stateFilter.archiveFilter,
                DocumentFilter.Share.NoSelection,
                stateFilter.storageFilter
            )
        )
    }

    /**
     * Same pattern; only the storage part becomes NoSelection.
     */
    fun clearStorageFilter() {
        val stateFilter =
            (activeFilters.first { filter -> filter is DocFilterCriteriaState }.filter as DocumentFilter.State?)
                ?: return
        update(
            DocumentFilter.State(
                stateFilter.archiveFilter,
                stateFilter.shareFilter,
                DocumentFilter.StorageType.NoSelection,
            )
        )
    }

    /**
     * A null tag means the whole Tag filter is removed; a non-null tag removes just that tag from
     * it.
     */
    fun clearTagFilter(tag: TagFilter?) {
        if (tag == null) {
            // remove TAG all-together
            activeFilters.first { filter -> filter is DocFilterCriteriaTag }.let {
                val tagFilterCriteria = (it as DocFilterCriteriaTag)
                tagFilterCriteria.filter?.let { tagFilter ->
                    remove(tagFilter)
                }
            }
        } else {
            // remove only the selected tag from the active Tag-Filter
            val tagFilter =
                (activeFilters.first { filter -> filter is DocFilterCriteriaTag }.filter as DocumentFilter.Tag?)
                    ?: return

            val tags = tagFilter.tags.toMutableList()
            // Tags are matched by fId, so every entry with that fId is dropped. For example,
            // AllOf([a, b]) with a cleared becomes AllOf([b]). Clearing b afterwards leaves no
            // tags, and the whole filter is removed.
            tags.removeAll { it.fId == tag.fId }

            // An empty tag list is removed rather than sent as an empty filter. When tags remain,
            // AllOf and NoneOf keep their kind and any other Tag subtype is rebuilt as AnyOf.
            if (tags.isEmpty()) {
                // no Tags left - remove Tag-Filter
                activeFilters.first { filter -> filter is DocFilterCriteriaTag }.let {
                    val tagFilterCriteria = (it as DocFilterCriteriaTag)
                    tagFilterCriteria.filter?.let { tagFilter ->
                        remove(tagFilter)
                    }
                }
            } else {
                // update Tag-Filter with tags left
                update(
                    when (tagFilter) {
                        is DocumentFilter.Tag.AllOf -> DocumentFilter.Tag.AllOf(tags)
                        is DocumentFilter.Tag.NoneOf -> DocumentFilter.Tag.NoneOf(tags)
                        else -> DocumentFilter.Tag.AnyOf(tags)
                    }
                )
            }
        }
    }

    fun clearTypeFilter(filter: DocumentFilter.DocumentType) {
        // Only the listed DocumentType subtypes are removed; any other subtype passed in causes no
        // call.
        if(filter is DocumentFilter.DocumentType.Identification
                || filter is DocumentFilter.DocumentType.BankCard
                || filter is DocumentFilter.DocumentType.MembershipCard
                || filter is DocumentFilter.DocumentType.Ticket
                || filter is DocumentFilter.DocumentType.IncapacityCertificate
                || filter is DocumentFilter.DocumentType.Receipt
                || filter is DocumentFilter.DocumentType.Invoice
                || filter is DocumentFilter.DocumentType.Contract
                || filter is DocumentFilter.DocumentType.CustomerIdBasedFilter
                || filter is DocumentFilter.DocumentType.PaySlip
                || filter is DocumentFilter.DocumentType.GenericFilter) {
            remove(filter)
        }
    }

    /**
     * The single-slot clear helpers share one pattern: remove the slot's current filter if one is
     * set, and do nothing if it is null.
     */
    fun clearBoxFilter() {
        activeFilters.first { filter -> filter is DocFilterCriteriaBox }.let {
            val boxFilterCriteria = (it as DocFilterCriteriaBox)
            boxFilterCriteria.filter?.let { boxFilter ->
                remove(boxFilter)
            }
        }
    }

    fun clearCompanyFilter() {
        activeFilters.first { filter -> filter is DocFilterCriteriaCompany }.let {
            val companyFilterCriteria = (it as DocFilterCriteriaCompany)
            companyFilterCriteria.filter?.let { companyFilter ->
                remove(companyFilter)
            }
        }
    }

    fun clearConvFilter() {
        activeFilters.first { filter -> filter is DocFilterCriteriaConversation }.let {
            val convFilterCriteria = (it as DocFilterCriteriaConversation)
            convFilterCriteria.filter?.let { convFilter ->
                remove(convFilter)
            }
        }
    }

    fun clearDateFilter() {
        activeFilters.first { filter -> filter is DocFilterCriteriaDate }.let {
            val dateFilterCriteria = (it as DocFilterCriteriaDate)
            dateFilterCriteria.filter?.let { dateFilter ->
                remove(dateFilter)
            }
        }
    }

    /**
     * Needs the Expiry slot, so it depends on the EXPIRATION_DATE feature being enabled.
     */
    fun clearExpiryFilter() {
        activeFilters.first { filter -> filter is DocFilterCriteriaExpiry }.let {
            val dateFilterCriteria = (it as DocFilterCriteriaExpiry)
            dateFilterCriteria.filter?.let { dateFilter ->
                remove(dateFilter)
            }
        }
    }

    fun clearNoteFilter() {
        activeFilters.first { filter -> filter is DocFilterCriteriaNote }.let {
            val noteFilterCriteria = (it as DocFilterCriteriaNote)
            noteFilterCriteria.filter?.let { noteFilter ->
                remove(noteFilter)
            }
        }
    }

    /**
     * Only Updated states re-render; any other SelectedFilterState is ignored.
     */
    private fun onSelectedFilterStateUpdate(state: DocumentsViewModel.SelectedFilterState) {
        when (state) {
            is DocumentsViewModel.SelectedFilterState.Updated -> {
                updateView(state.filters)
            }
        }
    }

    override fun destroy() {
        super.destroy()
        // Cancels whichever scope is current. After lifecycle attach that is the owner's lifecycle
        // scope, which stops the selectedFiltersState collection.
        scope.cancel()
    }

    /**
     * Each filter kind has a show/hide pair that updateView drives. The only other members are
     * openFilter and the two hide*Option calls.
     */
    interface View : MvpDorbenorView {

        fun openFilter(criteria: DocumentFilterCriteria)

        fun showBoxFilter(boxName: String)
        fun hideBoxFilter()

        fun showCompanyFilter(boxName: DocFilterCriteriaCompany)
        fun hideCompanyFilter()

        fun showConvFilter(convFilter: DocFilterCriteriaConversation)
        fun hideConvFilter()

        fun showDateFilter(dateName: String)
        fun hideDateFilter()

        fun showExpiryFilter(expiryName: String)
        fun hideExpiryFilter()
        /**
         * Called once from onViewCreated when the EXPIRATION_DATE feature is off, to hide the
         * entry option rather than an applied filter.
         */
        fun hideExpiryOption()

        fun showTaxFilter(taxFilter: DocFilterCriteriaTax)
        fun hideTaxFilter()
        /**
         * Called once from onViewCreated when the TAX_EXPORT feature is off.
         */
        fun hideTaxOption()

        fun showNoteFilter(noteText: String)
        fun hideNoteFilter()

        /**
         * Any of the three texts may be null, since they come straight from the State criteria
         * titles.
         */
        fun showStateFilter(
            archiveTxt: String?,
            shareTxt: String?,
            storageTxt: String?,
        )

        fun hideStateFilter()

        fun showTypeFilter(typeFilter: DocFilterCriteriaType)
        fun hideTypeFilter()

        fun showTagFilter(typeFilter: DocFilterCriteriaTag)
        fun hideTagFilter()
    }
}
