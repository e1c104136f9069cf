/*
 * Builds a clickable card that summarizes one document: its title, an issue or upload date, a page
 * count, a preview image and read or unread styling. Everything is filled once in init from the
 * constructor arguments, so a later change to the document does not update the card. A null
 * document shows a fallback title and a "does not exist" text and loads no preview. A tap reports
 * the document's fId to the listener, but only for a document that exists and is not deleted.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionSingleDocSummaryBinding
import com.dorbenor.android.utils.extensions.clearSpans
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.setIconifiedText
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.getPreviewPage

class RequestActionSingleDocSummaryView @JvmOverloads constructor(
    context: Context,
    document: Document?,
    authToken: String,
    eventListener: EventListener?
): LinearLayout(context) {

    /**
     * Created on first use by an unread document; its bounds are set to the intrinsic size because
     * a drawable used inside text is drawn within its bounds.
     */
    private val unreadBadge by lazy {
        ResourceHelper.getDrawable(com.dorbenor.android.simpleimport.R.drawable.ic_badge).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private val binding : LayoutRequestActionSingleDocSummaryBinding

    init {
        binding = LayoutRequestActionSingleDocSummaryBinding.inflate(LayoutInflater.from(context), this, true)
        val root = binding.root
        // The child views are looked up by id on the inflated root rather than through the
        // binding's fields.
        val titleTxt = root.findViewById<TextView>(R.id.title_txt)
        val descTxt = root.findViewById<TextView>(R.id.desc_txt)
        val documentPreview = root.findViewById<ImageView>(R.id.document_preview)
        val pageNumbersContainer = root.findViewById<ViewGroup>(R.id.page_count_container)
        val numberOfPagesView = root.findViewById<TextView>(R.id.txt_number_of_pages)

        val title = document?.title ?: ResourceHelper.get(R.string.document_title)
        titleTxt.text = title
        descTxt.text = getDocumentMetaInfo(document)
        // With a null document or null pages this sets the text "null", but the container holding
        // it is hidden in that case by the next line.
        numberOfPagesView.text = document?.pages?.size.toString()
        // Shown only for more than one page: a 1-page document hides the count, while a 3-page one
        // shows "3".
        pageNumbersContainer.isVisible = document != null && (document.pages?.size ?: 0) > 1
        document?.let {
            updateLayoutForRecognitionStatus(it, titleTxt)
        }

        // An image is loaded only when the document has a preview page that yields a URL, using
        // the auth token; the same placeholder drawable is passed for both drawable arguments.
        document?.getPreviewPage()?.getPreviewURL()?.let {
            documentPreview.load(
                it,
                authToken,
                false,
                com.dorbenor.android.camera.R.drawable.doc_placeholder,
                com.dorbenor.android.camera.R.drawable.doc_placeholder
            )
        }

        binding.parentContainer.setOnClickListener {
            if (document != null && !document.deleted) {
                // The listener receives the document's fId.
                eventListener?.onDocSummaryClick(documentId = document.fId)
            }
        }
    }

    fun getDocumentMetaInfo(document: Document?): String {
        return when {
            // Null or deleted documents get a fixed string; otherwise the issue date is used
            // first, then the created date, then an empty string, so a document with only a
            // created date shows the upload-date format.
            document == null || document.deleted -> ResourceHelper.get(R.string.document_not_exists)!!
            else -> document.issueDate?.formatIssueDate()
                ?: document.createdDate?.formatUploadDate()
                ?: ""
        }
    }

    // unread documents get a bold title with a badge, read ones the regular font
    fun updateLayoutForRecognitionStatus(document: Document, titleView: TextView) {
        // The read case resets the font and clears spans, which removes a badge left by earlier
        // unread styling; the unread case keeps the current typeface in bold and puts the badge at
        // the start of the title.
        if (document.read) {
            titleView.setTypeface(ResourceHelper.getFont(R.font.regular_font), Typeface.NORMAL)
            titleView.clearSpans()
        } else {
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            titleView.setIconifiedText(document.title, unreadBadge, Gravity.START)
        }
    }

    /**
     * Receives the id of the document whose card was tapped.
     */
    interface EventListener {
        fun onDocSummaryClick(documentId: String)
    }
}
