/*
 * Shows a request's documents as RecyclerView cards, each with a title, preview image, issue date,
 * page count, delete button and a processing-status strip. The caller fills `documents` and sets
 * `eventListener`, `serverRequestToken`, `tintColor` and `brandingCompany` before binding.
 * `onBindViewHolder` fills each card and hands the preview to `loadPage`. `loadPage` picks a local
 * file, a network fetch or a bundled placeholder. Taps are looked up by the holder's current
 * adapter position, so they report the document now at that row.
 */
package com.dorbenor.android.views.communication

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
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.previewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadWithCallback
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.shared.enums.PublicDocumentStatus

class RequestActionDocsAdapter : RecyclerView.Adapter<RequestActionDocsAdapter.CustomViewHolder>() {
    companion object {
        interface EventListener {
            fun onDocumentClick(document: Document)
            fun onDeleteClick(document: Document)
        }
    }

    /**
     * Read directly by `getItemCount` and `onBindViewHolder`, so after changing it the caller must
     * notify the adapter.
     */
    var documents = arrayListOf<Document>()
    /**
     * Must be assigned before the first tap; a click with it unset throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var eventListener: EventListener
    /**
     * When null, previews never come from the network and cards fall back to the bundled
     * placeholder.
     */
    var serverRequestToken: String? = null
    /**
     * Colours the status icon and text in `showProcessingStatus`, for both the upload and the
     * analysing state.
     */
    var tintColor: Int = 0
    /**
     * When set, its warning colour tints the delete icon; when null, the app's `warning_color`
     * resource is used.
     */
    var brandingCompany: Company? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.doc_item_view, parent, false)
        // Each item is sized from the parent's current width, for example 800 px * 7 / 16 = 350
        // px, using integer division.
        val width = parent.width * 7 / 16
        return CustomViewHolder(view, width)
    }

    override fun getItemCount() = documents.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // With this flag set, the RecyclerView does not recycle the holder for other positions.
        holder.setIsRecyclable(false)
        val document = documents[position]
        holder.documentTitle.text = document.title

        // Documents without a preview page skip image loading entirely. A non-null `thumbnailPath`
        // marks the preview as local.
        document.getPreviewPage()?.apply {
            loadPage(document.thumbnailPath != null, document.thumbnailPath, this, holder.documentImage, serverRequestToken, holder.itemWidth)
        }

        // Only the tint differs between the two branches; both use the same clear-circle drawable.
        if (brandingCompany != null) {
            holder.deleteDocImage.setImageDrawable(ColorUtil.getDrawableWithTint(holder.itemView.context, brandingCompany!!.getCompanyWarningColor(), R.drawable.ic_clear_circle_red))
        } else {
            holder.deleteDocImage.setImageDrawable(ColorUtil.getDrawableWithTint(holder.itemView.context, ResourceHelper.getColor(R.color.warning_color), R.drawable.ic_clear_circle_red))
        }

        // Without an issue date the date view is hidden and its text is set to empty.
        holder.documentIssueDate.visibility = if (document.issueDate != null) View.VISIBLE else View.GONE
        holder.documentIssueDate.text =  document.issueDate?.formatIssueDate() ?: ""
        holder.documentPages.text = document.pages.size.toString()
        holder.documentImage.setOnClickListener {
            // The position is read at click time, not captured at bind time, so it follows later
            // moves. It is `NO_POSITION` while the holder is detached or pending, and then the tap
            // is ignored.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) eventListener.onDocumentClick(documents[clickedPosition])
        }
        holder.deleteDocImage.setOnClickListener {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) eventListener.onDeleteClick(documents[clickedPosition])
        }
        showProcessingStatus(document, holder)
    }

    fun showProcessingStatus(document: Document, holder: CustomViewHolder) {
        // Every status except DONE and CLASSIFIED shows the status strip. UPLOADING, or a pending
        // upload state, shows the static upload icon; anything else shows the analysing animation.
        if (document.status != PublicDocumentStatus.DONE && document.status != PublicDocumentStatus.CLASSIFIED) {
            holder.documentStatusContainer.visibility = View.VISIBLE
            holder.documentStatus.visibility = View.VISIBLE

            if (document.status == PublicDocumentStatus.UPLOADING || document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING) {
                holder.documentStatus.setText(R.string.status_upload)
                holder.documentStatusImage.setImageDrawable(
                        VectorDrawableCompat.create(
                                holder.itemView.context.resources,
                                R.drawable.ic_upload,
                                holder.itemView.context.theme
                        )
                )
            } else {
                holder.documentStatus.setText(R.string.status_analysing_document)
                // The animated vector is cast to `Animatable` and started right after it is set,
                // so the icon animates as soon as the card binds.
                holder.documentStatusImage.setImageDrawable(
                        AnimatedVectorDrawableCompat.create(
                                holder.itemView.context,
                                R.drawable.ic_anim_process
                        )
                )
                (holder.documentStatusImage.drawable as Animatable).start()
            }

            holder.documentStatusImage.applyTint(tintColor)
            holder.documentStatus.setTextColor(tintColor)
        } else {
            // The strip is collapsed, and the label is hidden separately so it stays hidden if the
            // container is shown again.
            holder.documentStatusContainer.visibility = View.GONE
            holder.documentStatus.visibility = View.INVISIBLE
        }
    }

    /**
     * Branches are tried in order: a local path when `isLocal` is set and the path exists, then a
     * network load if online with both a page and a token, else the bundled placeholder.
     */
    fun loadPage(isLocal: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView, serverRequestToken: String?, width: Int) {
        if (isLocal && pagePreviewPath != null) {
            imageView.load(pagePreviewPath)
        } else {
            if (NetworkHelper.isOnline() && page != null && serverRequestToken != null) {
                // A missing preview URL becomes an empty string. The custom target receives
                // Glide's success, failure and clear callbacks for this ImageView.
                loadWithCallback(page.previewURL.orEmpty(), serverRequestToken,
                    com.dorbenor.android.camera.R.drawable.doc_placeholder, object : CustomViewTarget<ImageView, Drawable>(imageView) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // Each callback posts its change to the view's message queue instead
                            // of changing the view directly.
                            view.post { view.setBackgroundColor(Color.TRANSPARENT) }
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            // The bitmap is cleared first, so the view is empty if no placeholder
                            // is given.
                            view.post {
                                view.setImageBitmap(null)
                                placeholder?.apply {
                                    view.setImageDrawable(placeholder)
                                }
                            }
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            view.post {
                                view.setBackgroundColor(Color.TRANSPARENT)
                                view.setImageDrawable(resource)
                            }
                        }
                    })
            } else {
                // Offline fallback: load a bundled drawable by its raw resource id
                imageView.load("android.resource://${imageView.context.packageName}/${com.dorbenor.android.camera.R.drawable.doc_placeholder}")
            }
        }
    }

    /**
     * Looks up every child view once when created and keeps the width computed in
     * `onCreateViewHolder`.
     */
    inner class CustomViewHolder(view: View, val itemWidth: Int) : RecyclerView.ViewHolder(view) {
        val documentImage: ImageView = view.findViewById(R.id.document_preview)
        val deleteDocImage: ImageView = view.findViewById(R.id.delete_doc_img)
        val documentStatusImage: ImageView = view.findViewById(R.id.document_status_img)
        val documentStatusContainer: ViewGroup = view.findViewById(R.id.document_status_container)
        val documentTitle: TextView = view.findViewById(R.id.document_title_txt)
        val documentStatus: TextView = view.findViewById(R.id.document_status_txt)
        val documentIssueDate: TextView = view.findViewById(R.id.document_date_txt)
        val documentPages: TextView = view.findViewById(R.id.document_pages_txt)
        val documentPagesImage: ImageView = view.findViewById(R.id.img_document_pages)
    }
}
