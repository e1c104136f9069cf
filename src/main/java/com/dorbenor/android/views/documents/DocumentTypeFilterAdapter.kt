/*
 * Lists document types in a RecyclerView for filtering and tracks which ones are chosen. A
 * SelectionState keyed by position in documentTypes holds the selection, so its items must stay in
 * sync with that list. toggleSelection and clearSelection change one position and rebind only that
 * row. The two notifyDatasetChanged overloads reset items or selection and rebind everything. Row
 * clicks are reported through the EventfulAdapter listener given to the superclass.
 */
package com.dorbenor.android.views.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.android.views.layouts.helper.SelectionState
import com.dorbenor.shared.clients.data.model.document.DocumentType

class DocumentTypeFilterAdapter(
    var documentTypes: List<DocumentType>,
    selectedTypes: List<DocumentType>,
    eventListener: EventfulAdapter.OnItemClickListener
) : EventfulAdapter<DocumentTypeFilterAdapter.DocTypeViewHolder>(eventListener) {

    /**
     * Selection indices match positions in documentTypes.
     */
    var selectionState: SelectionState<DocumentType> = SelectionState(documentTypes, selectedTypes)

    fun notifyDatasetChanged(documentTypes: List<DocumentType>, selectedTypes: List<DocumentType>?) {
        // The list and the selection state are replaced together, so indices stay aligned before
        // the full rebind.
        this.documentTypes = documentTypes
        selectionState.setItems(documentTypes)
        selectionState.setSelected(selectedTypes)
        notifyDataSetChanged()
    }

    fun notifyDatasetChanged(selectedTypes: List<DocumentType>) {
        // An empty list only clears the selection. Otherwise the items are re-synced to the
        // current documentTypes, cleared, and then the new selection is applied.
        if (selectedTypes.isEmpty()) {
            selectionState.clearState()
        } else {
            selectionState.setItems(documentTypes)
            selectionState.clearState()
            selectionState.setSelected(selectedTypes)
        }
        notifyDataSetChanged()
    }

    fun toggleSelection(index: Int) {
        // Flips the selection at one position, so a selected row 2 becomes unselected, and rebinds
        // only that row.
        val isSelected = selectionState.isSelected(index)
        selectionState.setSelected(index, isSelected.not())
        notifyItemChanged(index)
    }

    fun clearSelection(documentType: DocumentType) {
        // indexOf compares with equals. A type not in the list gives -1, and nothing changes.
        val index = documentTypes.indexOf(documentType)
        if(index != -1) {
            selectionState.setSelected(index, false)
            notifyItemChanged(index)
        }
    }

    val selected: List<DocumentType>
        get() = selectionState.getSelectedItems()

    fun getItem(index: Int): DocumentType {
        return documentTypes[index]
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): DocTypeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_doc_type_filter_item, parent, false)
        return DocTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocTypeViewHolder, position: Int) {
        val docType = documentTypes[position]
        // A null localizedName shows as empty text.
        holder.tv_docType.text = docType.localizedName ?: ""
        // itemView.isSelected carries the selection into the row's view state.
        holder.itemView.isSelected = selectionState.isSelected(position)
    }

    override fun getItemCount(): Int = documentTypes.size

    inner class DocTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_docType: TextView

        init {
            tv_docType = view.findViewById(R.id.tv_docType)
        }
    }
}
