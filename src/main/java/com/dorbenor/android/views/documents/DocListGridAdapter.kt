/*
 * Backs a sectioned document grid from one insertion-ordered map of section title to documents,
 * which supplies section counts, titles and items; a section's index is its key's position in that
 * map. Refresh methods refill the map in place and then re-sync the base class's selection state
 * before redrawing. The select and unselect helpers also work through that same selection state.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.realm.kotlin.ext.isValid

open class DocListGridAdapter(
    sectionedDocs: Map<String, List<Document>>?,
    serverRequestToken: String,
    isMultiSelectAllowed: Boolean,
    shouldShowSection: Boolean = true,
    criteria: SortCriteria = SortCriteria(DocumentSortType.IssueDate),
    itemDisplayType: BaseDocumentGridAdapter.ItemDisplayType = BaseDocumentGridAdapter.ItemDisplayType.GridLarge,
    selection: SectionedSelectionState<Document>? = null,
    open val selectionEventListener: SectionedSelectionState.SelectionEventListener<Document>? = null,
    brandingCompany: Company? = null,
    displayMode: DocumentDisplayMode = DocumentDisplayMode.DOCUMENTS
) : BaseDocumentGridAdapter(serverRequestToken, isMultiSelectAllowed, shouldShowSection, criteria, itemDisplayType, selection, brandingCompany, displayMode) {

    /**
     * Insertion order fixes both the on-screen section order and which title getSectionKey returns
     * for an index.
     */
    var sections = linkedMapOf<String, List<Document>>()

    init {
        sectionedDocs?.let {
            sections.putAll(it)
        }
    }

    override fun onBindHeaderViewHolder(
        holder: CustomViewHolder,
        section: Int,
        expanded: Boolean
    ) {
        super.onBindHeaderViewHolder(holder, section, expanded)
    }

    /* ****** REFRESH AND UPDATE METHODS ******** */

    fun notifyDataSetChanged(sections: Map<String, List<Document>>?, preSelected: List<Document>? = null, criteria: SortCriteria, displayMode: DocumentDisplayMode = DocumentDisplayMode.DOCUMENTS) {
        // Stored first, so anything the refresh reads afterwards already sees the new mode.
        this.displayMode = displayMode
        dataSetChange(sections, preSelected)
        notifyDataSetChanged(criteria)
    }

    fun notifyDataSetChanged(sections: Map<String, List<Document>>?, preSelected: List<Document>? = null) {
        dataSetChange(sections, preSelected)
        notifyDataSetChanged()
    }

    fun clearAdapter() {
        dataSetChange(emptyMap(), null)
        this.notifyDataSetChanged()
    }

    /**
     * Refills the existing map instead of assigning a new one, so a null argument leaves zero
     * sections. The selection state must exist (the !! throws otherwise) and learns the new
     * sections before any preselection is applied; a null or empty preSelected skips that step.
     */
    open fun dataSetChange(sections: Map<String, List<Document>>?, preSelected: List<Document>?) {
        this.sections.clear()
        sections?.let { this.sections.putAll(it) }
        selectionState!!.onSectionsChanged(this.sections)
        if (!preSelected.isNullOrEmpty()) {
            selectionState!!.updatePreselected(preSelected)
        }
    }

    open fun setSelected(items: List<Document>) {
        selectionState!!.setSelected(items)
    }

    fun selectDocuments(items: List<Document>) {
        // Clearing first makes this replace the current selection rather than add to it.
        selectionState?.clearState()
        setSelected(items)
    }

    fun selectAllDocuments(items: List<Document>, doNotify: Boolean = false) {
        selectionState?.clearState()
        selectionState!!.setAllSelected(items, doNotify)
        notifyDataSetChanged()
    }

    fun unselectAllDocuments(items: List<Document>, doNotify: Boolean) {
        selectionState!!.setAllUnSelected(items, doNotify)
        notifyDataSetChanged()
    }

    fun setUnSelected(items: List<Document>) {
        selectionState!!.setUnSelected(items)
        notifyDataSetChanged()
    }

    open fun notifyDataSetChanged(preSelected: List<Document>?) {
        selectionState!!.onSectionsChanged(sections)
        notifyDataSetChanged()
    }

    fun getAllDocumentCount(): Int {
        // Counts every entry without filtering, e.g. {"A": [d1, d2], "B": [d3]} gives 3, even
        // where getAllDocuments would drop deleted ones.
        return sections.values.sumOf { it.count() }
    }

    /* *******  ADAPTER METHODS ******  */

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getItemCount(section: Int): Int {
        return sections[getSectionKey(section)]!!.size
    }

    open fun getSectionKey(section: Int): String {
        // Walks the key set up to the index; an index outside 0 until sections.size throws
        // IndexOutOfBoundsException.
        return sections.keys.elementAt(section)
    }

    override fun getSectionTitle(section: Int): String {
        return getSectionKey(section)
    }

    override fun getDocument(section: Int, relativePosition: Int): Document {
        return sections[getSectionKey(section)]!![relativePosition]
    }

    /**
     * Unlike getDocument and getItemCount, an out-of-range section gives an empty list; with two
     * sections, getDocuments(2) returns listOf().
     */
    open fun getDocuments(section: Int): List<Document> = if (section in 0 until sections.size) sections[getSectionKey(section)]!! else listOf()

    override fun initSelectionState(): SectionedSelectionState<Document> {
        // Hands over the adapter's own map, the same instance dataSetChange later clears and
        // refills.
        return SectionedSelectionState(sections, null, selectionEventListener)
    }

    open fun getAllDocuments(): List<Document> {
        return when (displayMode) {
            // only valid, non-deleted realm objects are listed
            DocumentDisplayMode.DOCUMENTS ->
                    sections.values.flatten().filter { it.isValid() && !it.deleted }
            // BIN mode keeps every entry, deleted or not.
            DocumentDisplayMode.BIN -> sections.values.flatten()
        }
    }
}
