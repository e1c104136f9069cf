/*
 * Shows two document cards, one for a recent and one for an oldest document, and forwards taps on
 * either card to the presenter. The presenter is told the view exists only after both cards and
 * their click listeners are set up. showDocuments then fills both cards and marks exactly one as
 * selected. Each card picks its thumbnail in order: a local thumbnail path, then a remote preview
 * loaded with the user's token when online, then a bundled placeholder.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxReturnOrderSelectionPresenter

internal class ReturnOrderSelectionView(context: Context, presenter: DorbenorBoxReturnOrderSelectionPresenter) : LinearLayout(context) {
    private val recentDocumentView: DocumentViewHolder
    private val oldestDocumentView: DocumentViewHolder

    init {
        // Passing this as the root attaches the inflated layout directly to this LinearLayout, so
        // the card containers are found inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_return_order_selection, this)
        recentDocumentView = DocumentViewHolder(view.findViewById(R.id.recent_document_container)).apply {
            this.rootView.setOnClickListener { presenter.onRecentDocumentClick() }
        }
        oldestDocumentView = DocumentViewHolder(view.findViewById(R.id.oldest_document_container)).apply {
            this.rootView.setOnClickListener { presenter.onOldestDocumentClick() }
        }
        // This runs last so both holders and their listeners already exist if the presenter calls
        // back into showDocuments from here.
        presenter.onViewCreated()
    }

    /**
     * One flag drives both cards: true selects the recent card, false the oldest one, so both can
     * never be selected at once.
     */
    fun showDocuments(recentDocument: Document, oldestDocument: Document, isRecentSelected: Boolean) {
        recentDocumentView.displayDocument(recentDocument, isRecentSelected, AndroidLoggedInUserProvider.getToken())
        oldestDocumentView.displayDocument(oldestDocument, !isRecentSelected, AndroidLoggedInUserProvider.getToken())
    }

    private inner class DocumentViewHolder constructor(view: View) {
        val rootView: ViewGroup = view.findViewById(R.id.main_container)
        var txtTitle: TextView = view.findViewById(R.id.text_title)
        var txtDate: TextView = view.findViewById(R.id.text_date)
        var imgView: ImageView = view.findViewById(R.id.grid_item_img)

        fun displayDocument(document: Document, isSelected: Boolean, serverRequestToken: String) {
            txtTitle.text = document.title
            // A missing issue date writes an empty string, so a date from an earlier call does not
            // stay on screen.
            txtDate.text = document.issueDate?.let { it.formatIssueDate() } ?: ""
            val previewPage = document.getPreviewPage()
            // isLocal is true exactly when thumbnailPath is non-null, so any document with a
            // thumbnail path takes the local branch.
            loadPage(document.thumbnailPath != null, document.thumbnailPath, previewPage, imgView, serverRequestToken)
            rootView.isSelected = isSelected
        }

        private fun loadPage(isLocal: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView, serverRequestToken: String) {
            // The image's own selected state is cleared on every load; only the card container
            // carries the selection.
            imageView.isSelected = false
            if (isLocal && pagePreviewPath != null) {
                imageView.load(pagePreviewPath)
            } else if (NetworkHelper.isOnline() && page != null) {
                imageView.load(page.getPreviewURL(), serverRequestToken)
            } else {
                // No local thumbnail and no remote preview available: show the placeholder drawable
                imageView.load("android.resource://" + imageView.context.packageName + "/" + R.drawable.img_loading_document_no_preview)
            }
        }

    }

}
