/*
 * Shows one preview image per document in a task. The documents list and authToken are assigned
 * from outside and must both be set before the list is laid out, since they are lateinit. Each row
 * either clears its image when the document has no preview page, or loads that page's preview URL
 * with the token and a placeholder.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.camera.R
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.previewURL
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.getPreviewPage

class TaskDocumentListAdapter : RecyclerView.Adapter<TaskDocumentListAdapter.CustomViewHolder>() {
    /**
     * Reading either lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var documents: ArrayList<Document>
    lateinit var authToken: String

    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val doc = documents[position]
        val previewPage = doc.getPreviewPage()
        if (previewPage == null) {
            // The image is cleared because recycled holders would otherwise keep showing the
            // previous document's preview.
            holder.imgDocPreview.setImageDrawable(null)
            return
        }
        // The auth token and the placeholder drawable are passed along with the preview URL.
        holder.imgDocPreview.load(previewPage.previewURL, authToken, true, R.drawable.doc_placeholder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(
                com.dorbenor.android.simpleimport.R.layout.layout_task_doc_preview,
                parent,
                false
            )
        )
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgDocPreview: ImageView = view.findViewById(com.dorbenor.android.simpleimport.R.id.doc_preview_img)
    }
}
