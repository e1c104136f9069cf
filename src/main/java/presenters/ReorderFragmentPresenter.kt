/*
 * Drives the page-reorder screen for the first captured document. onViewCreated brands the screen
 * and shows that document's pages, or dismisses it when there are none. The other handlers only
 * forward colours and pages to the view through viewInteraction, which does nothing without an
 * attached view. onDoneClick alone writes back, replacing the pages of document 0.
 */
package presenters

import androidx.recyclerview.widget.RecyclerView
import models.CapturedDoc
import models.Page
import viewmodels.CameraViewModel
import views.MvpView

/**
 * Reorders the pages of the one captured document; the new order is applied only on done.
 */
class ReorderFragmentPresenter(val viewModel: CameraViewModel) :
    BasePresenter<ReorderFragmentPresenter.View>() {

    interface View : MvpView {
        fun applyBrandingColor(buttonBgColor: Int, buttonTextColor: Int)
        fun showPages(capturedDoc: CapturedDoc, primaryColor: Int, primaryTextColor: Int, buttonBgColor: Int)
        fun highLightViewHolderImage(viewHolder: RecyclerView.ViewHolder?, primaryColor: Int, buttonBgColor: Int)
        fun hideButtonContainer()
        fun showGradientViews()
        fun showLeaveConfirmationDialog(buttonBgColor: Int, buttonTextColor: Int)
        fun showPage(page: Page)
        fun dismiss()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val displayConfig = viewModel.inputConfig.displayConfig
        viewInteraction {
            it.applyBrandingColor(displayConfig.buttonBgColor, displayConfig.buttonTextColor)
            // Index 0 here must match the index onDoneClick writes to; with no documents there is
            // nothing to reorder.
            if (viewModel.capturedDocuments.isNotEmpty()) {
                it.showPages(
                    viewModel.capturedDocuments[0],
                    displayConfig.primaryColor,
                    displayConfig.primaryTextColor,
                    displayConfig.buttonBgColor
                )
            } else {
                it.dismiss()
            }
        }
    }

    /**
     * The buttons are hidden while a page is dragged.
     */
    fun onDragStart(viewHolder: RecyclerView.ViewHolder?) {
        val displayConfig = viewModel.inputConfig.displayConfig
        viewInteraction {
            it.showGradientViews()
            it.hideButtonContainer()
            it.highLightViewHolderImage(viewHolder, displayConfig.primaryColor, displayConfig.buttonBgColor)
        }
    }

    fun onItemClick(position: Int, page: Page) {
        viewInteraction { it.showPage(page) }
    }

    fun onDiscardClick() {
        val displayConfig = viewModel.inputConfig.displayConfig
        viewInteraction {
            it.showLeaveConfirmationDialog(displayConfig.buttonBgColor, displayConfig.buttonTextColor)
        }
    }

    /**
     * Closes without calling setPages, so the order made on screen is dropped.
     */
    fun onDiscardConfirm() {
        viewInteraction { it.dismiss() }
    }

    /**
     * setPages runs before and outside viewInteraction, so the new order is stored even when no
     * view is attached.
     */
    fun onDoneClick(pages: List<Page>) {
        viewModel.setPages(0, pages)
        viewInteraction { it.dismiss() }
    }
}
