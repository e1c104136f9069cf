/*
 * Shows one check box row per listed attribute and keeps the set of checked keys. The row list is
 * fixed at construction by filtering the enum, so rows follow enum order, not the order of the
 * given sets. The checked set starts as the preselected keys and changes only through the check
 * box listeners that onBindViewHolder installs. getSelectedAttributes reads that set back in row
 * order.
 */
package com.dorbenor.android.views.analysisimprovement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.AnalysisImprovementAttributes

/**
 * The attributes of a document that the analysis may have got wrong, each with a check box. The
 * sender, receiver, issue date and document type are always listed, the others when they are
 * preselected. [getSelectedAttributes] gives the keys of the checked ones.
 */
class UnrecognizedAttributeAdapter(
    preselectedAttrs: Set<String>,
    document: Document
) : RecyclerView.Adapter<UnrecognizedAttributeAdapter.ViewHolder>() {

    /**
     * An attribute is listed if it is always listed, preselected, or among the document's
     * unrecognized attributes. Example: with no preselection and only IBAN's key unrecognized, the
     * rows are the four always-listed entries plus IBAN, in enum order.
     */
    private val attributes: List<AnalysisImprovementAttributes> = AnalysisImprovementAttributes.values().filter {
        it in ALWAYS_LISTED || it.key in preselectedAttrs || it.key in document.unrecognizedAttributes
    }

    /**
     * This is a private copy, so checking boxes never changes the caller's set. A preselected key
     * that matches no enum key stays in this set but is never returned.
     */
    private val selected: MutableSet<String> = preselectedAttrs.toMutableSet()

    /**
     * Maps from the rows rather than from the set, so the result keeps row order and holds only
     * keys of listed attributes.
     */
    fun getSelectedAttributes(): List<String> = attributes.map { it.key }.filter { it in selected }

    override fun getItemCount(): Int = attributes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_unrecognized_attribute_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attribute = attributes[position]
        with(holder.checkBox) {
            // The old listener is removed first so that setting isChecked on a recycled holder
            // does not write the previous row's key into the selection.
            setOnCheckedChangeListener(null)
            text = ResourceHelper.get(labelOf(attribute))
            isChecked = attribute.key in selected
            setOnCheckedChangeListener { _, checked ->
                if (checked) selected.add(attribute.key) else selected.remove(attribute.key)
            }
        }
    }

    /**
     * Used as an expression over the enum, so this when must cover every constant; a new constant
     * needs a label here or the code won't compile.
     */
    private fun labelOf(attribute: AnalysisImprovementAttributes): Int = when (attribute) {
        AnalysisImprovementAttributes.SENDER -> R.string.sender
        AnalysisImprovementAttributes.RECEIVER -> R.string.receiver
        AnalysisImprovementAttributes.DATE -> R.string.sort_issue_date
        AnalysisImprovementAttributes.TYPE -> R.string.document_type
        AnalysisImprovementAttributes.IBAN -> R.string.unrecognized_attr_iban
        AnalysisImprovementAttributes.AMOUNT -> R.string.unrecognized_attr_amount
        AnalysisImprovementAttributes.BIC -> R.string.unrecognized_attr_bic
        AnalysisImprovementAttributes.INVOICE_ID -> R.string.unrecognized_attr_invoice_id
        AnalysisImprovementAttributes.CUSTOMER_ID -> R.string.unrecognized_attr_customer_id
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.attribute_check)
    }

    companion object {
        private val ALWAYS_LISTED = setOf(
            AnalysisImprovementAttributes.SENDER,
            AnalysisImprovementAttributes.RECEIVER,
            AnalysisImprovementAttributes.DATE,
            AnalysisImprovementAttributes.TYPE,
        )
    }
}
