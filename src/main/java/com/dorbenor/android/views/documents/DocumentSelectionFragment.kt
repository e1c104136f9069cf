/*
 * Turns the user's document list into a picker. The fragment is built from an argument bundle,
 * turns off pull-to-refresh and the add button, and keeps every grid adapter it creates in
 * selection mode. Taps, long presses, section taps and select-all feed ids into the presenter's
 * selected set, skipping ids passed in as pre-selected. The action mode shows the select item only
 * while something is selected. Pressing select takes the presenter's selection, clears presenter
 * and adapter state, and hands the documents with the conversation id and identifier to the host
 * activity if it implements EventListener.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.os.SystemClock
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.toGridItemDisplayType
import com.dorbenor.android.utils.providers.DocumentListSortProvider
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.extensions.isUploaded
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.extensions.fIds
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.documents.DocSelectionPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentListPresenter

class DocumentSelectionFragment : DocumentListFragment() {

    /**
     * Read lazily from the arguments on first access, so arguments must be set before then. It is
     * null when the key is missing or was stored as null.
     */
    val conversationId: String? by lazy {
        requireArguments().getString("ARG_CONVERSATION_ID", null)
    }

    val identifier: String? by lazy {
        requireArguments().getString("ARG_IDENTIFIER", null)
    }

    /**
     * Documents with these ids are left out of the selection changes below and are not toggled by
     * a section tap. It is null when the caller passed no list.
     */
    val preSelectedDocIds: ArrayList<String>? by lazy {
        requireArguments().getStringArrayList("ARG_PRE_SELECTED_DOCS")
    }

    /**
     * The presenter receives the conversation id, identifier and pre-selected ids, so those lazy
     * values are first read from the arguments here.
     */
    override fun createPresenter(): DocumentListPresenter {

        return DocSelectionPresenter(
            lifecycleScope = lifecycleScope,
            syncStatusProvider = SyncEventObserver,
            networkStatusProvider = AppInstance.networkStatusProvider,
            viewModel = viewModel,
            conversationId = conversationId,
            identifier = identifier,
            preSelectedDocIds = preSelectedDocIds,
            deepLinkHandler = AndroidDeepLinkHandler
        )
    }

    /**
     * Set only in onCreateActionMode when the select item is kept. While it is null,
     * updateSelectMenuItemVisibility changes nothing.
     */
    var selectMenuItem: MenuItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The title falls back to the select-file string when the title argument is missing or
        // null, which getBundle allows.
        swipeRefreshLayout.isEnabled = false
        fabButton?.visibility = View.GONE
        requireArguments().apply {
            activityInteractor.setActionbarTitle(
                getString("ARG_SELECTION_TITLE", ResourceHelper.get(R.string.select_file))
            )
            activityInteractor.setActionbarSubTitle(getString("ARG_SELECTION_SUBTITLE", null))
        }

        return v
    }

    fun showDocuments(
        sections: Map<String, List<Document>>,
        preselectedDocuments: List<Document>?,
        criteria: SortCriteria,
        authToken: String,
        displayStyle: RepresentationStyle
    ) {
        // Returns early once the fragment is detached or being removed, so late presenter
        // callbacks do not touch the views.
        if (!isAdded || isRemoving) return
        binding.noDocsFoundContainer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // The existing adapter is reused only when it is the one attached to the list. Then only
        // sections and criteria are swapped, and the preselection and display style passed here go
        // unused. Otherwise a new adapter is built, carrying over the old adapter's selection
        // state if there was one.
        if (documentAdapter != null && recyclerView.adapter == documentAdapter) {
            documentAdapter!!.notifyDataSetChanged(
                sections,
                criteria = criteria
            )
            scrollToLastPosition()
        } else {
            documentAdapter = createDocumentListAdapter(
                sections,
                preselectedDocuments,
                criteria,
                authToken,
                displayStyle,
                documentAdapter?.selectionState,
            )

            documentAdapter!!.eventListener = this
            setLayoutManger()
            recyclerView.adapter = documentAdapter
        }
        showSelectedDocuments()
    }

    override fun createDocumentListAdapter(
        sections: Map<String, List<Document>>?,
        preselectedDocuments: List<Document>?,
        criteria: SortCriteria,
        token: String,
        representationStyle: RepresentationStyle,
        selection: SectionedSelectionState<Document>?,
    ): DocListGridAdapter {
        // Multi-select defaults to true here when the argument is missing. isActionModeAllowed
        // reads the same key with a default of false.
        return SelectDocListGridAdapter(
            sectionedDocs = sections,
            preSelected = preselectedDocuments,
            serverRequestToken = token,
            criteria = criteria,
            itemDisplayType = representationStyle.toGridItemDisplayType(),
            selection = selection,
            isMultiSelectAllowed = requireArguments().getBoolean("ARG_IS_MULTI_SELECT_ALLOWED", true),
            selectionEventListener = this
        ).apply {
            // Applied to every adapter this fragment builds, including rebuilds in showDocuments.
            isSelectionMode = true
        }
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.menu_document_selection_action_mode, menu)
        // The flag defaults to false when absent. When it is set, the select item is removed and
        // selectMenuItem keeps its previous value. Otherwise the item's reference is kept so its
        // visibility can follow the selection count.
        if (requireArguments().getBoolean("ARG_ONLY_SHOW_SELECT_ALL")) {
            menu.removeItem(R.id.menu_select)
        } else {
            selectMenuItem = menu.findItem(R.id.menu_select)
        }
        menuSelectAll = menu.findItem(R.id.menu_select_all)
        this.actionMode = actionMode
        // onMenuSelectDocumentsClick sets this back to false.
        presenter.isActionModeActive = true
        return true
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_select -> {
                onMenuSelectDocumentsClick()
                true
            }

            R.id.menu_select_all -> {
                // Ignores select-all clicks within 500 ms of the last accepted one. For example, a
                // tap at 10,000 ms is accepted, one at 10,300 ms returns false and one at 10,600
                // ms is accepted. The presenter gets all documents the adapter holds, or an empty
                // list when there is no adapter.
                if (SystemClock.elapsedRealtime() - lastSelectAllClickTime > 500) {
                    lastSelectAllClickTime = SystemClock.elapsedRealtime()
                    presenter.onSelectAllClicked(documentAdapter?.getAllDocuments() ?: emptyList())
                    true
                } else {
                    false
                }
            }

            else -> {
                super.onActionItemClicked(actionMode, menuItem)
            }
        }
    }

    /**
     * Only a host activity implementing EventListener is told; any other host gets no call.
     */
    override fun onDocumentClick(document: Document) {
        when (val activity = activity) {
            is EventListener -> {
                activity.onDocumentClick(document)
            }
        }
    }

    override fun showDocumentsSectioned(
        sectionedDocuments: Map<String, List<Document>>,
        criteria: SortCriteria,
        authToken: String,
        representationStyle: RepresentationStyle
    ) {
        // Keeps only documents the user owns in each section. Section keys remain, so a section
        // can become empty.
        val filteredSections = sectionedDocuments.mapValues { (_, docs) ->
            docs.filter { it.isUserOwner }
        }
            // When both conversation id and identifier are set, the presenter's request documents
            // become the preselection and the list is drawn here instead of by the base class.
            // Progress is hidden before returning. The cast holds because createPresenter builds a
            // DocSelectionPresenter.
            if (conversationId != null && identifier != null) {
                // This is from a documentRequest.
                showDocuments(
                    sections = filteredSections,
                    preselectedDocuments = (presenter as DocSelectionPresenter).docRequestDocuments
                        .toList(),
                    criteria = criteria,
                    authToken = authToken,
                    displayStyle = representationStyle
                )
                hideProgress()
                return
            }
            super.showDocumentsSectioned(
                sectionedDocuments = filteredSections,
                criteria = criteria,
                authToken = authToken,
                representationStyle = representationStyle
            )
        }

    /**
     * Reports the document just as a plain click does. onDocumentClick below routes pre-selected
     * documents here while action mode is on.
     */
    override fun onDocumentSelected(document: Document) {
        when (val activity = activity) {
            is EventListener -> {
                activity.onDocumentClick(document)
            }
        }
    }

    override fun onSectionTapped(sectionIndex: Int, documents: List<Document>) {
        // Collects the positions within the section that may be toggled: owned documents whose id
        // is not pre-selected. For example, [owned A, unowned B, owned pre-selected C, owned D]
        // gives [0, 3].
        val selectableIndices = documents
            .mapIndexedNotNull { index, document ->
                index.takeIf {
                    isDocSelectionAllowed(document) && !isPreselected(document.fId)
                }
            }
            .toIntArray()
        toggleDocumentSelection(sectionIndex, selectableIndices)
    }

    fun isDocSelectionAllowed(document: Document): Boolean = document.isUserOwner

    /**
     * A null list means nothing is pre-selected.
     */
    fun isPreselected(fId: String?): Boolean = preSelectedDocIds?.contains(fId) ?: false

    /**
     * The selection is read before clearSelection runs, and the sort provider is reset first. The
     * `!!` throws if the presenter's selection is null at this point.
     */
    fun onMenuSelectDocumentsClick() {
        DocumentListSortProvider.reset()
        val selectedDocuments = presenter.selectedDocuments

        actionMode?.finish()
        actionMode = null
        presenter.isActionModeActive = false
        presenter.clearSelection()
        documentAdapter?.resetSelection()
        when (val activity = activity) {
            is EventListener -> {
                activity.onDocumentsSelected(
                    documents = selectedDocuments!!,
                    conversationId = conversationId,
                    identifier = identifier,
                )
            }
        }
    }

    /**
     * Requires the list mode not to be NO_ACTION_MODE_SELECTION and the multi-select flag to be
     * present and true. newInstanceForDirectSelection stores SELECTION, so there the flag decides.
     */
    override fun isActionModeAllowed(): Boolean =
        requireArguments().let {
            it.getString("ARG_LIST_MODE", null) != "NO_ACTION_MODE_SELECTION" &&
                    it.getBoolean("ARG_IS_MULTI_SELECT_ALLOWED")
        }

    override fun onSelectedDocumentsChanged() {
        documentAdapter?.apply {
            // Counts the selectable documents: uploaded, owned and not pre-selected. All counts as
            // selected when this number equals the adapter's selected count, so 5 selectable with
            // 5 selected gives true and 5 with 4 gives false.
            val slectableCount = getAllDocuments().count {
                it.isUploaded && (preSelectedDocIds?.contains(it.fId) != true) && it.isUserOwner
            }
            val allSelected = slectableCount == getSelectedDocuments().count()
            presenter.onSelectedDocumentsChanged(allDocumentsSelected = allSelected)
        }
    }

    override fun onDocumentLongPress(document: Document, section: Int, posInSection: Int, posAbsolute: Int) {
        // A document not yet uploaded cannot start a selection by long press; an error message is
        // shown instead.
        if (!document.isUploaded) {
            val errorMessage = ResourceHelper.get(R.string.document_share_locked)
            notifyError(errorMessage)
            return
        }
        super.onDocumentLongPress(document, section, posInSection, posAbsolute)
    }

    override fun onDocumentClick(document: Document, section: Int, posInSection: Int, posAbsolute: Int) {

        // While action mode is on, documents not yet uploaded are refused. Pre-selected ones are
        // reported to the activity rather than toggled. Without action mode, every click goes to
        // the base class.
        if (actionMode != null && !document.isUploaded) {
            val errorMessage = ResourceHelper.get(R.string.document_share_locked)
            notifyError(errorMessage)
            return
        }
        if (actionMode != null && (preSelectedDocIds?.contains(document.fId)) == true) {
            onDocumentSelected(document)
            return
        }
        super.onDocumentClick(document, section, posInSection, posAbsolute)
    }

    override fun onSectionClick(section: Int, sectionAbsoluteIndex: Int) {
        // The whole section is refused if any of its documents is not yet uploaded; the `!!`
        // expects an adapter to exist. Otherwise action mode starts if allowed. The section's
        // non-pre-selected ids are removed from the presenter when the adapter already marked the
        // section selected, or added when it did not. The full list then goes to onSectionTapped,
        // which filters positions itself.
        val docs = documentAdapter!!.getDocuments(section)
        val docsNotYetUploaded = docs.filter { !it.isUploaded }
        if (docsNotYetUploaded.isNotEmpty()) {
            val errorMessage = ResourceHelper.get(R.string.document_share_locked)
            notifyError(errorMessage)
            return
        }
        startActionModeIfApplicable()
        val docsOfSection = documentAdapter!!.getDocuments(section)

        val filteredDocs = documentAdapter!!.getDocuments(section).toMutableList().apply {
            removeAll { preSelectedDocIds?.contains(it.fId) ?: false }
        }
        if (documentAdapter!!.wasSectionSelected(section)) {
            presenter.removeSelectedDocIds(filteredDocs.map { it.fId })
        } else {
            presenter.addSelectedDocIds(filteredDocs.map { it.fId })
        }
        onSectionTapped(sectionAbsoluteIndex, docsOfSection)
        updateSelectionCountOrEndSelection()
    }

    /**
     * Does nothing without an adapter.
     */
    fun updateSelectMenuItemVisibility() {
        documentAdapter?.let { adapter ->
            selectMenuItem?.isVisible = adapter.getSelectionCount() > 0
        }
    }

    override fun onSelectionStateItemsSelected(items: List<Document>) {
        // Pre-selected documents are dropped before both the presenter and the base class receive
        // the items.
        val filteredDocs = items.toMutableList().apply {
            removeAll { preSelectedDocIds?.contains(it.fId) ?: false }
        }
        presenter.addSelectedDocIds(filteredDocs.fIds)
        startActionModeIfApplicable()
        updateSelectMenuItemVisibility()

        updateSelectionCountOrEndSelection()
        super.onSelectionStateItemsSelected(filteredDocs)
    }

    override fun onSelectionStateItemsUnSelected(items: List<Document>) {
        // Unlike selection, these items are passed on without the pre-selected filter.
        presenter.removeSelectedDocIds(items.fIds)
        updateSelectionCountOrEndSelection()
        updateSelectMenuItemVisibility()
        super.onSelectionStateItemsUnSelected(items)
    }

    override fun toggleAllDocumentsSelection(selectAll: Boolean, documents: List<Document>) {
        // Pre-selected documents are removed before their ids reach the presenter and before the
        // base class applies the toggle.
        val filteredDocs = documents.toMutableList().apply {
            removeAll { preSelectedDocIds?.contains(it.fId) ?: false }
        }
        presenter.addSelectedDocIds(filteredDocs.fIds)
        super.toggleAllDocumentsSelection(selectAll, filteredDocs)
    }

    // -1 is opaque white (0xFFFFFFFF)
    override fun getDefaultMenuItemsDecorColor(): Int {
        return -1
    }

    /**
     * Host activities implement this to receive clicks and the final list. The conversation id and
     * identifier are handed back as read from the arguments.
     */
    interface EventListener : DocumentListFragment.EventListener {
        fun onDocumentsSelected(
            documents: List<Document>,
            conversationId: String?,
            identifier: String?,
        )
    }

    companion object {


        fun getBundle(
            conversationId: String?,
            requestId: String?,
            title: String?,
            subTitle: String?,
        ): Bundle {
            // Holds only the string arguments, and null values are stored as well.
            // newInstanceForDirectSelection adds the mode and flags on top.
            return Bundle().apply {
                putString("ARG_CONVERSATION_ID", conversationId)
                putString("ARG_IDENTIFIER", requestId)
                putString("ARG_SELECTION_TITLE", title)
                putString("ARG_SELECTION_SUBTITLE", subTitle)
            }
        }

        fun newInstanceForDirectSelection(
            conversationId: String?,
            requestId: String?,
            title: String,
            subTitle: String?,
            isMultiSelectAllowed: Boolean,
            preSelectedDocIds: List<String>?,
            shouldShowSelectAllAction: Boolean
        ): DocumentSelectionFragment {
            val bundle = getBundle(conversationId, requestId, title, subTitle)
            bundle.putString("ARG_LIST_MODE", "SELECTION")
            bundle.putBoolean("ARG_IS_MULTI_SELECT_ALLOWED", isMultiSelectAllowed)
            // A true value here removes the select item in onCreateActionMode, leaving only
            // select-all.
            bundle.putBoolean("ARG_ONLY_SHOW_SELECT_ALL", shouldShowSelectAllAction)
            // The id list is copied into an ArrayList for the bundle. When null the key is left
            // out entirely, so preSelectedDocIds reads back null.
            preSelectedDocIds?.let {
                bundle.putStringArrayList("ARG_PRE_SELECTED_DOCS", ArrayList(it))
            }
            val fragment = DocumentSelectionFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
