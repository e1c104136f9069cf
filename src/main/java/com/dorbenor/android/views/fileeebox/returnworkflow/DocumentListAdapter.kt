/*
 * Shows a list of documents as grid-item views for an AdapterView, with each document's title,
 * formatted issue date and a preview image. getView reuses a recycled view when one is passed in,
 * reads the document through getItem, and passes the image choice to loadPage. loadPage tries a
 * local thumbnail first, then a remote preview loaded with the request token, and finally a
 * bundled placeholder. The document list and token are set at construction, and positions double
 * as item ids.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.helpers.NetworkHelper

/**
 * Neither constructor value is reassigned inside this class, so showing other documents means
 * building a new adapter, as ReturnOrderDisplayView does.
 */
internal class DocumentListAdapter(private var documents: List<Document>, private var serverRequestToken: String) : BaseAdapter() {

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {

        // A recycled convertView still holds the previous row's content, so every field below must
        // be overwritten on each call.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.layout_document_grid_item, null)

        val titleText = view.findViewById(R.id.text_title) as TextView
        val descriptionText = view.findViewById(R.id.text_date) as TextView
        val docImage = view.findViewById(R.id.grid_item_img) as ImageView

        val item = getItem(position) as Document

        titleText.text = item.title
        // A missing issue date becomes an empty string, which clears any date left over from a
        // recycled row.
        descriptionText.text = item.issueDate?.formatIssueDate() ?: ""
        val previewPage = item.getPreviewPage()

        // Only a non-null thumbnailPath counts as local; the file itself is not checked for
        // existence.
        val pageIsAvailableLocally = item.thumbnailPath != null

        loadPage(pageIsAvailableLocally, item.thumbnailPath, previewPage, docImage, serverRequestToken)

        return view
    }

    private fun loadPage(
        pageIsAvailableLocally: Boolean,
        pagePreviewPath: String?,
        page: Page?,
        imageView: ImageView,
        serverRequestToken: String
    ) {
        // Fallback order: a set thumbnailPath is used even when offline; with no path but online
        // and with a preview page, the preview URL is loaded with the token; otherwise, for
        // example offline without a thumbnail, the placeholder is shown.
        if (pageIsAvailableLocally && pagePreviewPath != null) {
            imageView.load(pagePreviewPath)
        } else if (NetworkHelper.isOnline() && page != null) {
            imageView.load(page.getPreviewURL(), serverRequestToken)
        } else {
            // Builds an android.resource URI from the package name and the placeholder's resource
            // id, so load receives a string just like the other branches.
            imageView.load("android.resource://${imageView.context.packageName}/${com.dorbenor.android.camera.R.drawable.doc_placeholder}")
        }
    }

    override fun getItem(position: Int): Any {
        return documents[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an id refers to a different document once the list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return documents.size
    }
}
