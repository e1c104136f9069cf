/*
 * Keeps a log of box removals, where each BoxRemovalHistory ties one box to the documents removed
 * with it and a timestamp. Writes run in Realm write blocks that swap managed objects for their
 * latest copies before linking them, and reads query histories sorted by timestamp.
 * adjustDocumentHistory takes one document out of every history that holds it and deletes
 * histories that would be left empty.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.deleteLatest
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant

class BoxRemovalHistoryRepository(val realm: TypedRealm) {
    fun getAll(): RealmResults<BoxRemovalHistory> {
        return realm.query(BoxRemovalHistory::class).sort("timestamp", Sort.DESCENDING).find()
    }

    /**
     * Walks histories in timestamp order and collects each linked document whose fId is in
     * documentIds, so a document found in two histories appears twice and an empty id list gives
     * an empty result.
     */
    fun getAll(documentIds: List<String>, recentRemovedFirst: Boolean): List<Document> {
        val sort = if (recentRemovedFirst) Sort.DESCENDING else Sort.ASCENDING
        val result = realm.query(BoxRemovalHistory::class).sort("timestamp", sort).find()
        val documents = mutableListOf<Document>()
        result.forEach { boxRemovalHistory ->
            boxRemovalHistory.documents.forEach { doc ->
                documentIds.findLast { id ->  id == doc.fId }?.let {
                    documents.add(doc) }
                }
            }
        return documents
    }

    fun getCount(): Long {
        return realm.query(BoxRemovalHistory::class).count().find()
    }

    fun add(boxId: String, documentIds: Array<String>, time: RealmInstant? = null): BoxRemovalHistory {
        val documentRepo = DocumentRepository(realm)
        val dorbenorBox = DorbenorBoxRepository(realm).fetch(boxId)
        val documents = documentRepo.getAll(documentIds)
        // The !! throws when no box has boxId.
        return add(dorbenorBox!!, documents, time)
    }

    fun add(box: DorbenorBox, documents: List<Document>, time: RealmInstant?): BoxRemovalHistory {
        return realm.executeWithResult {
            val resultDeleteHistory = BoxRemovalHistory()

            val latestBox = if (box.isManaged()) {
                findLatest(box)!!
            } else {
                box
            }
            resultDeleteHistory.box = latestBox

            resultDeleteHistory.documents.clear()
            documents.forEach { doc ->
                val documentItem = if (doc.isManaged()) {
                    findLatest(doc)!!
                } else {
                    doc
                }
                resultDeleteHistory.documents.add(documentItem)
            }

            // Without a time the timestamp keeps the value BoxRemovalHistory starts with.
            if (time != null) {
                resultDeleteHistory.timestamp = time
            }

            copyToRealmOrUpdate(resultDeleteHistory)
        }!!
    }

    fun adjustDocumentHistory(documentId: String) {
        // The query runs outside the write, so each result is reached through deleteLatest or
        // findLatest before it is changed.
        val historyResult = realm.query(BoxRemovalHistory::class, "documents.fId == $0", documentId).find()
        realm.execute {
            historyResult.forEach {
                // The query matched this id, so a single-entry history holds only this document
                // and is deleted rather than left empty.
                if (it.documents.size == 1) {
                    deleteLatest(it)
                } else {
                    // removeAll drops every entry with this fId, repeats included.
                    findLatest(it)?.documents?.removeAll { document -> document.fId == documentId }
                }
            }
        }
    }
}
