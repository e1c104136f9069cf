/*
 * Lists documents whose upload failed in a RecyclerView. Each row shows an error message built
 * from the document's upload error code and maxAllowedSize, the formatted creation time and a
 * preview image, plus delete and retry buttons that pass the bound document to eventListener. The
 * constructor is protected, and documents and dateFormatter are lateinit, so both must be assigned
 * before the list is counted or bound, or access throws. Rows are inflated in getViewHolder and
 * filled in onBindViewHolder.
 */
package com.dorbenor.android.views.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.getPreviewPage
import java.text.SimpleDateFormat

/**
 * Adapter class for RecyclerView
 **/
open class FailedUploadDocumentAdapter protected constructor(): EventfulAdapter<FailedUploadDocumentAdapter.CustomViewHolder>(null) {

    /**
     * List of items
     */
    lateinit var documents: ArrayList<Document>
    lateinit var dateFormatter: SimpleDateFormat
    /**
     * Passed along with the error code to Util.getErrorMessage, and stays 0 unless assigned.
     */
    var maxAllowedSize = 0

    /**
     * While null, taps on delete and retry do nothing, because both calls use a safe call.
     */
    var eventListener: EventListener? = null


    companion object {
        interface EventListener: EventfulAdapter.OnItemClickListener {
            fun onDeleteClick(document: Document)
            fun onRetryClick(document: Document)
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_failed_upload_document_item, parent, false)
        return CustomViewHolder(itemView)
    }

    fun loadPage(pagePreviewPath: String?, imageView: ImageView){
        // A null preview path clears the image instead of loading.
        if (pagePreviewPath == null) Glide.with(imageView).clear(imageView)
        // Clearing in the null case matters for recycled rows, whose ImageView would otherwise
        // keep the preview of an earlier document.
        pagePreviewPath?.let {
            imageView.load(it)
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val document = documents[position]

        // A document with no upload error is shown as code 0.
        val uploadError = document.uploadError ?: 0
        holder.txtUploadError!!.text = Util.getErrorMessage(holder.txtUploadError.context, uploadError, maxAllowedSize)
        holder.txtCreationTime!!.text = dateFormatter.format(document.createdDate)

        // The listeners are set again on every bind, so each click passes this row's document
        // rather than the one the recycled holder showed before.
        holder.btnDelete!!.setOnClickListener {
            eventListener?.onDeleteClick(document)
        }
        holder.btnRetry!!.setOnClickListener {
            eventListener?.onRetryClick(document)
        }
        loadPage(document.getPreviewPage()?._path, holder.documentPreview!!)
    }

    override fun getItemCount(): Int = documents.size

    /**
     * View holder holds the view for a item in recycler view list.
     */
    inner class CustomViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val txtCreationTime: TextView? = itemView.findViewById(R.id.creation_time_txt)
        val txtUploadError: TextView? = itemView.findViewById(R.id.upload_error_txt)

        val documentPreview: ImageView? = itemView.findViewById(R.id.document_preview)

        val btnDelete : TextView? = itemView.findViewById(R.id.delete_txt)
        val btnRetry : TextView? = itemView.findViewById(R.id.retry_txt)
    }

}
