/*
 * Shows a list of selected documents, one row per document, with its title, preview image, date,
 * page count, processing status and an optional remove button. The constructor's list is copied
 * into a mutable list. Each row is bound from that list by position. `loadPage` picks where the
 * preview image comes from, and `showProcessingStatus` turns the document's upload status into an
 * icon and a label. Taps on a row are passed to the `EventListener`. `removeDocument` edits the
 * list and tells the listener once it becomes empty.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadWithCallback
import com.dorbenor.android.utils.extensions.previewURL
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.extensions.uploadStatus
import com.dorbenor.shared.clients.helpers.NetworkHelper

/**
 * `brandingColor` tints the icons and falls back to the `interaction` colour when null.
 * `allowDelete` only controls whether the remove icon is shown. `serverRequestToken` is sent with
 * every remote preview request.
 */
class RequestActionSelectedDocsAdapter(val context: Context,
                                       documents: List<Document>,
                                       private val serverRequestToken: String,
                                       brandingColor: Int?,
                                       private var eventListener: EventListener,
                                       private val allowDelete: Boolean = true) : RecyclerView.Adapter<RequestActionSelectedDocsAdapter.CustomViewHolder>() {

    companion object {
        /**
         * `onDocumentClick` fires from a tap on the preview image and `onDeleteClick` from a tap
         * on the remove icon. Neither tap changes the list. `onAllDocumentsRemoved` is fired only
         * by `removeDocument`.
         */
        interface EventListener {
            fun onDocumentClick(document: Document)
            fun onDeleteClick(document: Document)
            fun onAllDocumentsRemoved()
        }
    }

    /**
     * A new mutable list, so edits here never change the list the caller passed in. It is public,
     * so any outside change to it needs a notify call before the rows redraw.
     */
    val documents = documents.toMutableList()

    /**
     * The same colour is applied to the remove icon and to every status icon.
     */
    private val tintColor = brandingColor ?: ResourceHelper.getColor(R.color.interaction)

    /**
     * Replaces the contents and redraws every row. Unlike `removeDocument`, it never calls
     * `onAllDocumentsRemoved`, even when the new list is empty.
     */
    fun notifyDataSetChanged(documents: List<Document>) {
        updateDataSet(documents)
        notifyDataSetChanged()
    }

    /**
     * Matches on `fId`, so every copy with that id is dropped, and a document with no match leaves
     * the list unchanged. For example, removing A from [A, B] leaves [B] and fires no callback,
     * while removing B next leaves [] and fires `onAllDocumentsRemoved`. An already empty list
     * fires the callback again.
     */
    fun removeDocument(document: Document) {
        this.documents.removeAll { it.fId == document.fId }
        notifyDataSetChanged()
        if (this.documents.isEmpty()) {
            eventListener.onAllDocumentsRemoved()
        }
    }

    /**
     * Changes the data only. Callers must notify the adapter themselves, or the rows go out of
     * step with the list.
     */
    fun updateDataSet(documents: List<Document>) {
        this.documents.clear()
        this.documents.addAll(documents)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_selected_doc_item, parent, false)
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return documents.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // The holder is never returned to the pool, so a row still running a status animation or
        // an async image load is not rebound to another document.
        holder.setIsRecyclable(false)
        holder.imgRemoveDoc.applyTint(tintColor)
        holder.imgRemoveDoc.visibility = if (allowDelete) View.VISIBLE else View.GONE

        val document = documents[position]

        holder.txtDocumentTitle.text = document.title

        // Without a preview page no load starts, and the image view keeps whatever it already
        // shows.
        document.getPreviewPage()?.let { page ->
            loadPage(
                isLocal = document.thumbnailPath != null,
                pagePreviewPath = document.thumbnailPath,
                page = page,
                imageView = holder.imgDocument,
                serverRequestToken = serverRequestToken
            )
        }

        // The date label is shown when either date exists.
        if ((document.issueDate ?: document.createdDate) != null) {
            holder.txtDocumentDate.visibility = View.VISIBLE
        } else {
            holder.txtDocumentDate.visibility = View.GONE
        }

        // The issue date wins and uses the issue format. Otherwise the created date is used with
        // the upload format, and with neither date the text is empty.
        val dateLabelText = document.issueDate?.let { date ->
            date.formatIssueDate()
        } ?: document.createdDate?.let { date ->
            date.formatUploadDate()
        } ?: ""

        holder.txtDocumentDate.text = dateLabelText
        holder.txtPages.text = "${document.pages.size}"

        // Both listeners capture the document bound here, not the position.
        holder.imgDocument.setOnClickListener { eventListener.onDocumentClick(document) }
        holder.imgRemoveDoc.setOnClickListener { eventListener.onDeleteClick(document) }

        showProcessingStatus(document, holder)
    }

    private fun showProcessingStatus(document: Document, holder: CustomViewHolder) {
        val status = document.uploadStatus
        // Shown by default. Only `ANALYSED` hides it, and any unmatched status leaves the layout
        // visible with the icon and text unchanged.
        holder.statusLayout.visibility = View.VISIBLE

        holder.imgDocumentStatus.applyTint(tintColor)

        when (status) {
            DocumentUploadStatus.UPLOAD_PENDING -> {
                holder.txtStatus.setText(R.string.inbox_status_pending)
                holder.imgDocumentStatus.setImageResource(R.drawable.upload_pending_group)
            }
            DocumentUploadStatus.UPLOADING -> {
                // `mutate()` gives this row its own drawable state, so starting the animation here
                // does not affect other rows built from the same resource.
                holder.imgDocumentStatus.setImageDrawable(AnimatedVectorDrawableCompat.create(holder.itemView.context, R.drawable.anim_uploading)?.mutate())
                (holder.imgDocumentStatus.drawable as Animatable).start()
                holder.txtStatus.text = ResourceHelper.get(R.string.uploading)
            }
            DocumentUploadStatus.ANALYSING -> {
                holder.imgDocumentStatus.setImageDrawable(AnimatedVectorDrawableCompat.create(holder.itemView.context, R.drawable.anim_analyzing)?.mutate())
                (holder.imgDocumentStatus.drawable as Animatable).start()
                holder.txtStatus.text = ResourceHelper.get(R.string.inbox_status_analyzing)
            }
            DocumentUploadStatus.UPLOAD_FAILED -> {
                holder.imgDocumentStatus.setImageDrawable(VectorDrawableCompat.create(holder.itemView.context.resources, R.drawable.ic_upload, holder.itemView.context.theme)?.mutate())
                holder.txtStatus.text = ResourceHelper.get(R.string.document_upload_notification_failed)
            }
            DocumentUploadStatus.ANALYSED -> {
                holder.statusLayout.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Tries the local thumbnail first, then the remote preview when online and a page is present,
     * and otherwise falls back to the placeholder. `isLocal` is derived from the same thumbnail
     * path, so both parts of the first check agree at the call site.
     */
    private fun loadPage(isLocal: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView, serverRequestToken: String) {
        if (isLocal && pagePreviewPath != null) {
            imageView.load(pagePreviewPath)
        } else if (NetworkHelper.isOnline() && page != null) {
            loadWithCallback(
                page.previewURL,
                serverRequestToken,
                com.dorbenor.android.camera.R.drawable.doc_placeholder,
                object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    // On failure only the background is cleared. The image stays as the load call
                    // left it.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Each callback posts to the view's message queue, so the change is
                        // applied on the view's thread after the current frame work.
                        view.post {
                            view.setBackgroundColor(Color.TRANSPARENT)
                        }
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        view.post {
                            view.setBackgroundColor(Color.TRANSPARENT)
                            view.setImageDrawable(resource)
                        }
                    }

                    // The image is cleared first, and then the placeholder is set when one is
                    // given.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        view.post {
                            view.setImageBitmap(null)
                            if (placeholder != null) {
                                view.setImageDrawable(placeholder)
                            }
                        }
                    }
                }
            )
        } else {
            // Builds an `android.resource` URI from the package name and drawable id, so the
            // placeholder goes through the same `load` extension as a file path.
            imageView.load("android.resource://${imageView.context.packageName}/${com.dorbenor.android.camera.R.drawable.doc_placeholder}")
        }
    }

    /**
     * True when any document is still `UPLOADING` or `UPLOAD_PENDING`. It is false for an empty
     * list.
     */
    fun containsLocalDocuments(): Boolean {
        return documents.any { it.uploadStatus == DocumentUploadStatus.UPLOADING ||
                it.uploadStatus == DocumentUploadStatus.UPLOAD_PENDING }
    }

    /**
     * Only the `ANALYSING` status counts here. It is false for an empty list.
     */
    fun containsAnalyzingDocuments(): Boolean {
        return documents.any { it.uploadStatus == DocumentUploadStatus.ANALYSING }
    }

    /**
     * Looks up every child view once, by id, from `layout_selected_doc_item`.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txtDocumentTitle: TextView = view.findViewById(R.id.txt_doc_title)
        val txtDocumentDate: TextView = view.findViewById(R.id.txt_document_date)
        val txtPages: TextView = view.findViewById(R.id.txt_number_of_pages)
        val txtStatus: TextView = view.findViewById(R.id.txt_status)

        val imgRemoveDoc: ImageView = view.findViewById(R.id.img_remove_document)
        val imgDocument: ImageView = view.findViewById(R.id.img_document)
        val imgDocumentStatus: ImageView = view.findViewById(R.id.document_status_img)

        val statusLayout: ViewGroup = view.findViewById(R.id.status_layout)
    }
}
