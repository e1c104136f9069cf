/*
 * Feeds a sectioned document grid with one section per removal-history entry, taken from a private
 * copy of the history list. Each section's header shows the removal date and time, plus the
 * document count when more than one document was removed. A new list replaces the copy, clears the
 * selection and refreshes the grid. The selection state is built by merging the documents of all
 * entries that share an fId.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.documents.BaseDocumentGridAdapter
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.extensions.toSLDate
import java.text.DateFormat

class ReturnToBoxGridAdapter(sectionedDocs: List<BoxRemovalHistory>, serverRequestToken: String, val timeFormat: DateFormat) :
    BaseDocumentGridAdapter(serverRequestToken) {
    /**
     * The adapter works on its own copy, so later changes to the caller's list do not show until
     * notifyDataSetChanged(sections) is called.
     */
    private val history = ArrayList(sectionedDocs)


    fun notifyDataSetChanged(sections: List<BoxRemovalHistory>) {
        history.clear()
        history.addAll(sections)
        // This needs selectionState to be set already, or the !! throws; clearing it drops
        // selections made against the old sections.
        selectionState!!.clearState()
        notifyDataSetChanged()
    }

    override fun getSectionResId(): Int {
        return R.layout.layout_return_doc_grid_section
    }

    override fun getSectionCount(): Int = history.size

    override fun getItemCount(section: Int): Int {
        return history[section].documents.size
    }

    override fun getDocument(section: Int, relativePosition: Int): Document {
        return history[section].documents[relativePosition]
    }

    override fun getSectionTitle(section: Int): String {
        val boxHistory = history[section]
        // An entry with 3 documents uses the multiple format with 3, the date and the time;
        // entries with 1 or 0 documents use the single format without a count.
        return if (boxHistory.documents.size > 1)
            String.format(ResourceHelper.get(R.string.multiple_removed_list_header_format),
                boxHistory.documents.size,
                DateUtil.format(boxHistory.timestamp.toSLDate()),
                timeFormat.format(boxHistory.timestamp.toSLDate())
            )
        else
            String.format(ResourceHelper.get(R.string.single_removed_list_header_format),
                DateUtil.format(boxHistory.timestamp.toSLDate()),
                timeFormat.format(boxHistory.timestamp.toSLDate())
            )
    }

    override fun initSelectionState(): SectionedSelectionState<Document> {
        // Collect the documents of all history entries, grouped by their fId
        val map : LinkedHashMap<String, List<Document>> = linkedMapOf()
        history.forEach {
            // Entries with the same fId share one list: two entries with fId "a" holding 2 and 3
            // documents give one key with 5 documents. The LinkedHashMap keeps keys in first-seen
            // order.
            var listOfDocuments = if (map.containsKey(it.fId)) {
                // The cast holds because every value put into the map is an ArrayList created in
                // the branch below.
                map[it.fId] as ArrayList
            } else {
                val listOfDocuments : ArrayList<Document> = arrayListOf()
                map[it.fId] = listOfDocuments
                listOfDocuments
            }
            listOfDocuments.addAll(it.documents)
        }
        return SectionedSelectionState(map)
    }

}
