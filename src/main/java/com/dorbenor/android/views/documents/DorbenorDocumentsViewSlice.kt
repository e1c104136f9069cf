/*
 * Extends the shared select-documents slice with a toggle that switches how documents are
 * presented. init must run before the other overrides, because it looks up the toggle view that
 * onViewAttached and switchToViewMode then use. A tap on the toggle emits
 * SwitchDorbenorDocPresentationStyle on selectDocActionState, and each switchToViewMode call
 * resets the toggle icon for the given style. The two render methods hide the list, sort bar and
 * toggle, then show either the no-documents container or the empty-search container.
 */
package com.dorbenor.android.views.documents

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter
import kotlinx.coroutines.launch

class DorbenorDocumentsViewSlice(
    isMultiSelectAllowed: Boolean,
    brandingCompany: Company?,
    token: String
) : BaseSelectDocumentsViewSlice(isMultiSelectAllowed, token, brandingCompany) {

    /**
     * Assigned in init from the id img_toggle_list_view; any read before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presentationStyleToggleView: AppCompatImageView

    override fun renderNoDocView() {
        with(binding) {
            recyclerView.visibility = View.GONE
            noDocsFoundContainer.visibility = View.VISIBLE
            // The sort bar's animation is cleared before the bar is hidden, so a running animation
            // is stopped rather than left on a gone view.
            currentSortContainer.clearAnimation()
            currentSortContainer.visibility = View.GONE
            imgToggleListView.visibility = View.GONE
            // The title and description are set on every call, so they replace any text the
            // container showed before.
            nothingFoundTitle.text = ResourceHelper.get(R.string.dorbenor_docs_no_data_title)
            nothingFoundText.text = ResourceHelper.get(R.string.dorbenor_docs_no_data_desc)
        }
    }

    override fun renderEmptySearchView() {
        with(binding) {
            recyclerView.visibility = View.GONE
            noDocsFoundContainer.visibility = View.GONE
            currentSortContainer.clearAnimation()
            currentSortContainer.visibility = View.GONE
            imgToggleListView.visibility = View.GONE
            emptySearchContainer.visibility = View.VISIBLE
        }
    }

    override fun init(lifecycle: Lifecycle, view: View) {
        super.init(lifecycle, view)
        presentationStyleToggleView = view.findViewById(R.id.img_toggle_list_view)
    }

    override fun onViewAttached(action: suspend (SelectDocumentsPresenter.SelectDocOptionViewState) -> Unit) {
        super.onViewAttached(action)
        presentationStyleToggleView.setOnClickListener {
            // emit is a suspending call, so the click listener starts a coroutine on the slice's
            // scope to run it.
            scope.launch {
                selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.SwitchDorbenorDocPresentationStyle)
            }
        }
    }

    override fun switchToViewMode(
        sections: Map<String, List<Document>>?,
        representationStyle: RepresentationStyle,
        firstVisiblePosition: Int
    ) {
        super.switchToViewMode(sections, representationStyle, firstVisiblePosition)
        // The toggle shows the style that a click switches to
        val nextRepresentationType =
            RepresentationStyle.getNextRepresentationType(representationStyle)
        // This when has no else branch, so as an expression it compiles only while these three
        // cases cover every RepresentationStyle value.
        val icId = when (nextRepresentationType) {
            RepresentationStyle.LIST -> R.drawable.ic_list
            RepresentationStyle.SMALL -> R.drawable.ic_grid_small
            RepresentationStyle.BIG -> R.drawable.ic_grid_large
        }
        presentationStyleToggleView.setImageResource(icId)
    }
}
