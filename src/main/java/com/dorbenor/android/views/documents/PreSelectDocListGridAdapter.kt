/*
 * A document list/grid adapter whose selection starts from a given list of preselected documents
 * and keeps out documents that may not be shared. It swaps in a PreSelectedSectionedSelectionState
 * seeded with the constructor's preSelected list. It also hides each row's share swipe area after
 * the base binding and filters share-forbidden documents out of setSelected. dataSetChange
 * replaces the section data in place and reapplies the preselection. toggleSelection handles
 * header and item taps in both single and multi select.
 */
package com.dorbenor.android.views.documents

import android.view.View
import com.dorbenor.android.views.layouts.helper.PreSelectedSectionedSelectionState
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.dorbenor.shared.enums.DocumentAction

open class PreSelectDocListGridAdapter(
        sectionedDocs: Map<String, List<Document>>?,
        private val preSelected: List<Document>?,
        serverRequestToken: String,
        isMultiSelectAllowed: Boolean,
        criteria: SortCriteria,
        itemDisplayType: BaseDocumentGridAdapter.ItemDisplayType = BaseDocumentGridAdapter.ItemDisplayType.GridLarge,
        selection: SectionedSelectionState<Document>? = null,
        selectionEventListener: SectionedSelectionState.SelectionEventListener<Document>,
        brandingCompany: Company? = null
) : DocListGridAdapter(
        sectionedDocs = sectionedDocs,
        serverRequestToken = serverRequestToken,
        isMultiSelectAllowed = isMultiSelectAllowed,
        criteria = criteria,
        itemDisplayType = itemDisplayType,
        selection = selection,
        selectionEventListener = selectionEventListener,
        brandingCompany = brandingCompany,
) {

    /**
     * A null preSelected becomes an empty list, and the !! throws if selectionEventListener is
     * null.
     */
    override fun initSelectionState(): SectionedSelectionState<Document> =
            PreSelectedSectionedSelectionState(
                    sections = sections,
                    preSelected = preSelected ?: emptyList(),
                    eventListener = selectionEventListener!!,
            )

    override fun onBindViewHolder(
        holder: CustomViewHolder,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        super.onBindViewHolder(holder, section, relativePosition, absolutePosition)
        // Runs after super, so it overrides whatever visibility the base binding gave the share
        // swipe area; the safe call skips holders that have none.
        holder.shareSwipeContainer?.visibility = View.GONE
    }

    override fun setSelected(items: List<Document>) {
        // Documents that must not be shared are left out of the selection
        super.setSelected(items.filter {
            // For example, three documents of which one forbids SHARE reach the base as two.
            !it.forbiddenActions.contains(DocumentAction.SHARE)
        })
    }

    override fun dataSetChange(sectionDocs: Map<String, List<Document>>?, preSelected: List<Document>?) {
        // The map is cleared and refilled rather than reassigned, so the same map object is kept;
        // a null sectionDocs leaves it empty.
        sections.clear()
        sectionDocs?.let { sections.putAll(it) }
        selectionState!!.onSectionsChanged(sections)
        // Reapplies the preselection held since construction, after the selection state has been
        // given the new sections.
        selectionState!!.updatePreselected(this.preSelected)
    }

    override fun toggleSelection(pos: Int) {
        // Negative positions are ignored before any section lookup.
        if (pos < 0) return
        getRelativePosition(pos).let {
            // A header tap selects or clears its whole section, while an item tap acts on one
            // document.
            if (isHeader(pos)) {
                val selected = selectionState!!.isSelected(it.section())
                // In single-select mode the old selection is reset first. An unselected header is
                // then selected only if nothing is selected and its section holds exactly one
                // document. For example, tapping a header over two documents only clears the
                // selection.
                if (!isMultiSelectionAllowed) {
                    resetSelection()
                    if (!selected) {
                        if (getSelectionCount() == 0 && getItemCount(it.section()) == 1) {
                            selectionState!!.setSelected(it.section(), !selected)
                            notifySectionChanged(pos, it.section())
                        }
                    } else {
                        // A header that was already selected is cleared after the reset.
                        selectionState!!.setSelected(it.section(), !selected)
                        notifySectionChanged(pos, it.section())
                    }
                } else {
                    selectionState!!.setSelected(it.section(), !selected)
                    notifySectionChanged(pos, it.section())
                }
            } else {
                val selected = selectionState!!.isSelected(it.section(), it.relativePos())
                if (!isMultiSelectionAllowed) {
                    resetSelection()
                    if (!selected) {
                        // An unselected item is selected only if the reset left the selection
                        // count at zero.
                        if (getSelectionCount() == 0) {
                            selectionState!!.setSelected(it.section(), it.relativePos(), !selected)
                        }
                    } else {
                        // Tapping the selected item clears it, so single select can end with
                        // nothing selected.
                        selectionState!!.setSelected(it.section(), it.relativePos(), !selected)
                    }
                } else {
                    selectionState!!.setSelected(it.section(), it.relativePos(), !selected)
                }
                // In the item branch only the tapped position is redrawn; the header branch
                // redraws through notifySectionChanged instead.
                notifyItemChanged(pos)
            }
        }
    }
}
