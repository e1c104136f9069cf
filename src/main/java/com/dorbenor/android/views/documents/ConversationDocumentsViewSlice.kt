/*
 * Adapts the shared document-selection slice to conversation documents by adding a
 * presentation-style toggle and conversation-specific empty states. init must run before
 * onViewAttached or switchToViewMode, since both use the toggle view that init looks up and the
 * lateinit field would otherwise throw. Tapping the toggle emits SwitchConvDocPresentationStyle
 * into selectDocActionState. Each time a view mode is applied, the toggle's icon is set to the
 * style the next tap leads to. The two empty renders hide the list, the sort bar and the toggle,
 * then show either a no-documents message or the empty-search container.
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

class ConversationDocumentsViewSlice(
    isMultiSelectAllowed: Boolean,
    brandingCompany: Company?,
    companyApiAuthToken: String,
) : BaseSelectDocumentsViewSlice(isMultiSelectAllowed, companyApiAuthToken, brandingCompany) {

    /**
     * Assigned in init, and used by onViewAttached and switchToViewMode.
     */
    private lateinit var presentationStyleToggleView: AppCompatImageView

    override fun init(lifecycle: Lifecycle, anchorView: View) {
        super.init(lifecycle, anchorView)
        presentationStyleToggleView = anchorView.findViewById(R.id.img_toggle_list_view)
    }

    override fun onViewAttached(sendActionState: suspend (action: SelectDocumentsPresenter.SelectDocOptionViewState) -> Unit) {
        super.onViewAttached(sendActionState)

        with(binding) {
            presentationStyleToggleView.setOnClickListener {
                // emit is a suspending call and the click listener is not, so the emission runs in
                // a coroutine on the slice's scope.
                scope.launch {
                    selectDocActionState.emit(SelectDocumentsPresenter.SelectDocOptionViewState.SwitchConvDocPresentationStyle)
                }
            }
        }
    }

    override fun renderNoDocView() {
        with(binding) {
            recyclerView.visibility = View.GONE
            noDocsFoundContainer.visibility = View.VISIBLE
            // Stops any running animation on the sort bar before hiding it.
            currentSortContainer.clearAnimation()
            currentSortContainer.visibility = View.GONE
            imgToggleListView.visibility = View.GONE
            // Conversation-specific wording replaces whatever title and text the no-docs container
            // held.
            nothingFoundTitle.setText(ResourceHelper.get(R.string.conv_docs_no_data_title))
            nothingFoundText.setText(ResourceHelper.get(R.string.conv_docs_no_data_desc))
        }
    }

    override fun switchToViewMode(
        groupedSections: Map<String, List<Document>>?,
        style: RepresentationStyle,
        lastVisibleItemPosition: Int
    ) {
        super.switchToViewMode(groupedSections, style, lastVisibleItemPosition)
        // The icon shows the style a tap would switch to, not the current one. For example, if
        // getNextRepresentationType maps LIST to SMALL, then while the list is shown the toggle
        // displays ic_grid_small.
        val nextRepresentationStyle = RepresentationStyle.getNextRepresentationType(style)
        // The when covers all three RepresentationStyle values, so every style gets an icon.
        val imageResource = when (nextRepresentationStyle) {
            RepresentationStyle.SMALL -> {
                R.drawable.ic_grid_small
            }

            RepresentationStyle.BIG -> {
                R.drawable.ic_grid_large
            }

            RepresentationStyle.LIST -> {
                R.drawable.ic_list
            }
        }
        presentationStyleToggleView.setImageResource(imageResource)
    }

    override fun renderEmptySearchView() {
        with(binding) {
            recyclerView.visibility = View.GONE
            // Unlike renderNoDocView, this hides the no-docs container and shows only the
            // empty-search container. Neither empty render sets the list back to visible.
            noDocsFoundContainer.visibility = View.GONE
            currentSortContainer.clearAnimation()
            currentSortContainer.visibility = View.GONE
            imgToggleListView.visibility = View.GONE
            emptySearchContainer.visibility = View.VISIBLE
        }
    }
}
