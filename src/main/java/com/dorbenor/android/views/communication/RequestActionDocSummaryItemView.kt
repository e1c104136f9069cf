/*
 * Inflates a one-row summary of a document, showing its title and a pluralised line with a date
 * and page count, and passes taps to an optional listener. All views are filled in init, so the
 * row shows the document as it was at construction. addClickListeners is open so subclasses can
 * replace the tap handling, but it runs from the base init before any subclass properties are
 * initialised.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutInlineSummaryDocItemViewBinding
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.shared.clients.data.model.document.Document

open class RequestActionDocSummaryItemView(
    context: Context,
    val document: Document?,
    val eventListener: EventListener? = null
) :
    LinearLayout(context) {
    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this
     * LinearLayout.
     */
    val binding = LayoutInlineSummaryDocItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val titleTxtView = binding.root.findViewById<TextView>(R.id.doc_title_txt)
        val docMetaInfoTxtView = binding.root.findViewById<TextView>(R.id.doc_desc_txt)
        // A null document falls back to a generic title string.
        val title: String = document?.title ?: ResourceHelper.get(R.string.document_title)
        titleTxtView.text = title
        docMetaInfoTxtView.text = getDocumentMetaInfo(document)
        addClickListeners()
    }

    open fun addClickListeners() {
        binding.docSummaryItemContainer.setOnClickListener {
            // A tap does nothing for a null or deleted document, or when no listener is set.
            document?.let {
                if (!it.deleted) {
                    eventListener?.onDocSummaryItemClick(it.fId)
                }
            }
        }
    }

    /**
     * Null and deleted documents both show the not-exists text. Otherwise the page count chooses
     * the plural form, whose format arguments are the issue date (or the created date if there is
     * none) and then the count; for example, 3 pages gives the plural form with 3 as the second
     * argument.
     */
    fun getDocumentMetaInfo(document: Document?): String {
        return document?.let {
            if (it.deleted) ResourceHelper.get(R.string.document_not_exists)
            else resources.getQuantityString(
                R.plurals.doc_meta_info, it.pages.size,
                it.issueDate?.formatIssueDate() ?: it.createdDate?.formatUploadDate(),
                it.pages.size
            )
        } ?: ResourceHelper.get(R.string.document_not_exists)
    }

    interface EventListener {
        fun onDocSummaryItemClick(documentId: String)
    }
}
