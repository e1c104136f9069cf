/*
 * Grid adapter for picking documents, built on SelectDocListGridAdapter. It hides each row's share
 * and delete controls, draws pending items the same way as normal ones, and shows preselected
 * items as checked checkboxes that are disabled. Selection is tracked by an
 * ObjectSectionedSelectionState built from the sections and the preselected list.
 * selectDocumentIds replaces the current selection with a given list of ids.
 */
package com.dorbenor.android.views.documents

import android.view.View
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.views.layouts.helper.ObjectSectionedSelectionState
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.SortCriteria

class DocumentSelectionGridAdapter(sectionedDocs: Map<String, List<Document>>?,
                                   preSelected: List<Document>?,
                                   serverRequestToken: String,
                                   isMultiSelectAllowed: Boolean,
                                   criteria: SortCriteria,
                                   itemDisplayType: BaseDocumentGridAdapter.ItemDisplayType,
                                   selection: SectionedSelectionState<Document>?,
                                   selectionEventListener: SectionedSelectionState.SelectionEventListener<Document>,
                                   brandingCompany: Company?) :
    SelectDocListGridAdapter(sectionedDocs, preSelected, serverRequestToken,
        isMultiSelectAllowed, criteria, itemDisplayType, selection, selectionEventListener, brandingCompany) {

    override fun onBindViewHolder(holder: CustomViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) {
        // The base binding runs first, and then the share icon and swipe containers are hidden and
        // swiping is turned off. Safe calls are used because a holder may lack these views.
        super.onBindViewHolder(holder, section, relativePosition, absolutePosition)
        holder.shareIcon?.visibility = View.GONE
        holder.shareSwipeContainer?.visibility = View.GONE
        holder.deleteSwipeContainer?.visibility = View.GONE
        holder.swipeLayout?.isSwipeEnabled = false
    }

    override fun renderPendingView(holder: SelectDocViewHolder, position: Int) {
        // Pending items get no separate look here; they render exactly like ordinary items.
        renderView(holder, position)
    }

    override fun renderView(holder: SelectDocViewHolder, position: Int) {
        super.renderView(holder, position)
        // The checkbox is enabled again because a recycled holder may have been disabled earlier
        // by renderPreselectedView.
        holder.chkSelection!!.showEnabled()
    }

    override fun renderPreselectedView(holder: SelectDocViewHolder, position: Int) {
        holder.itemView.isSelected = true
        holder.chkSelection!!.visibility = View.VISIBLE
        holder.preSelectionChkImg!!.visibility = View.GONE
        // The listener is removed before isChecked is set, so this programmatic check does not
        // fire a selection event.
        holder.chkSelection.setOnCheckedChangeListener(null)
        holder.chkSelection.isChecked = true
        holder.chkSelection.showDisabled()
    }

    override fun initSelectionState(): SectionedSelectionState<Document> {
        // A null preSelected becomes an empty list, so the state always starts from a list.
        return ObjectSectionedSelectionState(sections, preSelected?: listOf(), selectionEventListener)
    }

    fun selectDocumentIds(itemIds: List<String>) {
        // The state is cleared first, so the ids replace the selection rather than add to it; if
        // the state is not an ObjectSectionedSelectionState, it is only cleared.
        selectionState?.clearState()
        if (selectionState is ObjectSectionedSelectionState<*>) {
            (selectionState as ObjectSectionedSelectionState<Document>).setSelectedIds(itemIds)
        }
    }
}
