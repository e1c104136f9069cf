/*
 * Groups documents into ordered, labelled sections for a sorted list. getSortedSections sorts
 * first. mapToHashMap then puts each document under the key that getSectionKey derives from the
 * sort type, keeping keys in the order first seen.
 */
package com.dorbenor.shared.clients.util

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.extensions.docListSort
import com.dorbenor.shared.clients.extensions.isToday
import com.dorbenor.shared.clients.extensions.sectionDateFormat
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.util.StringResourceHelper.getString

object DocumentUtil {

    /**
     * Resolved once when the object initializes, so the app context must already be set by then.
     */
    @JvmField
    val keyToday = getString(SharedKeys.key_today)

    fun getSortedSections(documents: List<Document>,
                          sortCriteria: SortCriteria): LinkedHashMap<String, List<Document>> {
        val sorted = documents.docListSort(sortCriteria)
        // The cast throws ClassCastException when sortCriteria.type is not a DocumentSortType.
        return mapToHashMap(documents = sorted, sortCriteria = sortCriteria.type as DocumentSortType)
    }

    fun mapToHashMap(
        documents: List<Document>,
        sortCriteria: DocumentSortType
    ): LinkedHashMap<String, List<Document>> {
        val sectionMap = LinkedHashMap<String, List<Document>>()
        // Relevance keeps one unsectioned group, and an empty list yields an empty map.
        if (sortCriteria === DocumentSortType.Relevance) {
            if (documents.isNotEmpty()) sectionMap[""] = documents
            return sectionMap
        }
        // LinkedHashMap keeps keys in the order first seen, so sections follow the sort; e.g.
        // sorted titles Ann, Bill, Bob give A=[Ann] then B=[Bill, Bob].
        for (doc in documents) {
            val key = getSectionKey(doc, sortCriteria)
            val list: MutableList<Document>
            if (sectionMap.containsKey(key)) {
                // This cast holds because every value stored in this map is the ArrayList created
                // below.
                list = sectionMap[key] as MutableList<Document>
            } else {
                list = ArrayList()
                sectionMap[key] = list
            }
            list.add(doc)
        }
        return sectionMap
    }

    /**
     * Date sorts label today's items with keyToday, other dates with sectionDateFormat, and
     * missing dates with a looked-up fallback string.
     */
    fun getSectionKey(doc: Document, sortCriteria: DocumentSortType): String {
        return when (sortCriteria) {
            DocumentSortType.IssueDate -> {
                doc.issueDate?.let {
                    if (it.isToday()) keyToday
                    else doc.issueDate!!.sectionDateFormat()
                } ?: getString(StringConstants.key_no_issue_date)
            }
            DocumentSortType.UploadDate -> {
                doc.uploadDate?.let {
                    if (it.isToday()) keyToday
                    else doc.uploadDate!!.sectionDateFormat()
                } ?: getString(SharedKeys.key_no_upload_date)
            }
            DocumentSortType.Alphabetically -> {
                // E.g. "  apple" gives "A"; a blank title gets the empty key.
                if (doc.title.trim().isNotEmpty()) doc.title.trim().first().uppercase() else ""
            }
            // Sorting by deleted date also groups by modifiedDate.
            DocumentSortType.ModificationDate, DocumentSortType.DeletedDate ->
                doc.modifiedDate?.let {
                    if (it.isToday()) keyToday
                    else doc.modifiedDate!!.sectionDateFormat()
                } ?: getString(SharedKeys.key_no_modification_date)
            else -> ""
        }
    }
}
