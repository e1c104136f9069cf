/*
 * Queries, sorts and edits DorbenorBox objects in Realm, along with the Document links held in
 * docsWithin. The list queries keep non-deleted boxes in REGISTERED or SCANNED status and share
 * getSortKey with getSortOrder. Writes run through realm.execute and swap managed objects for
 * their latest copies. The add, remove and mark edits end with setAsLocalModified on the box.
 * Attaching a document creates a BoxInfo for it and recomputes totalPageCount; removing one
 * deletes that BoxInfo, clears the document's link and recomputes the count.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.BoxDocumentStatus
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxSortType
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxStatus
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxInfo
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.IN
import com.dorbenor.shared.clients.extensions.deleteLatest
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.getSortOrder
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.setAsLocalModified
import com.dorbenor.shared.clients.extensions.setAsModified
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.shared.domain.dtos.BoxDocument
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Repository for DorbenorBox objects. It maps DTOs through DorbenorBox.ATTRIBUTE_MAP and keeps the
 * box-to-document links, the per-document BoxInfo and totalPageCount consistent.
 */
class DorbenorBoxRepository(
    realm: TypedRealm,
) : DTOEntityRepository<DorbenorBoxDTO,DorbenorBox>(realm), IBaseRepository<DorbenorBox> {
    val log: Logger = getLogger(this)

    override val classType: KClass<DorbenorBox>
        get() = DorbenorBox::class

    override fun create(): DorbenorBox {
        return DorbenorBox()
    }

    override val dtoToNativeMapping: Map<String, String>
        get() = DorbenorBox.ATTRIBUTE_MAP

    /**
     * Returns live results of non-deleted boxes in REGISTERED or SCANNED status. A null query
     * skips the name filter; otherwise names must contain the term, ignoring case. The term is
     * passed as a $0 argument, not spliced into the query text.
     */
    fun fetchAll(query: String?, sortCriteria: SortCriteria): RealmResults<DorbenorBox> {
        // The parentheses keep the OR inside the status test, so the deleted check applies to both
        // statuses.
        val statusCondition = "deleted != true AND " +
            "(boxStatusValue == '${DorbenorBoxStatus.REGISTERED.getValue()}' OR boxStatusValue == '${DorbenorBoxStatus.SCANNED.getValue()}')"

        // Start with a query that already applies the status filtering
        val queryResult = realm.query(classType, statusCondition)

        // Optionally apply additional search term filtering
        val finalQuery = query?.let { term ->
            queryResult.query("boxName CONTAINS[c] $0", term)
        } ?: queryResult

        return finalQuery
            .sort(getSortKey(sortCriteria), getSortOrder(sortCriteria))
            .find()
    }

    /**
     * Like fetchAll, but the name term is required and only boxes with totalPageCount above zero
     * are kept.
     */
    fun fetchAllWithDocuments(
            query: String, sortCriteria: SortCriteria): List<DorbenorBox> {
        val baseQuery = "deleted != true AND boxName CONTAINS[c] $0"
        val statusCondition = "AND (boxStatusValue == '${DorbenorBoxStatus.REGISTERED.getValue()}' " +
                "OR boxStatusValue == '${DorbenorBoxStatus.SCANNED.getValue()}')"

        // statusCondition starts with AND, so the joined text reads deleted, then name, then page
        // count, then the bracketed status test.
        val result = realm.query(
            classType,
            "$baseQuery AND totalPageCount > 0 $statusCondition",
            query
        ).sort(getSortKey(sortCriteria), getSortOrder(sortCriteria)).find()
        return result
    }

    /**
     * Maps the sort type to a Realm field name; LastUsed sorts by modified, and any other type
     * falls back to boxName.
     */
    fun getSortKey(sortCriteria: SortCriteria): String {
        return when (sortCriteria.type) {
            DorbenorBoxSortType.Alphabetically -> "boxName"
            DorbenorBoxSortType.BoxNumber -> "boxNr"
            DorbenorBoxSortType.PageAmount -> "totalPageCount"
            DorbenorBoxSortType.LastUsed ->  "modified"
            else -> "boxName"
        }
    }

    /**
     * Runs the base DTO merge, then in a second write resets boxStatus to REGISTERED unless the
     * box's syncStatus is CHANGED. Returns the live copy from that write, and the outer !! throws
     * if the write yields null.
     */
    override fun addOrUpdate(dto: DorbenorBoxDTO): DorbenorBox {
        val dorbenorBox = super.addOrUpdate(dto)
        return realm.executeWithResult {
            val syncBox = if (dorbenorBox.isManaged()) {
                findLatest(dorbenorBox)
            } else {
                dorbenorBox
            }
            syncBox!!.apply {
                if (this.syncStatus != SyncStatus.CHANGED) {
                    this.boxStatus = DorbenorBoxStatus.REGISTERED
                }
            }
        }!!
    }

    /**
     * Calls the inherited no-argument fetchAll, not the status-filtered overload above.
     */
    fun hasDorbenorBoxes(): Boolean {
        return fetchAll().isNotEmpty()
    }

    /**
     * Re-queries the boxes whose fId is in boxList and sorts them, so the input order is discarded
     * and a box no longer stored drops out. No deleted or status filter applies here.
     */
    fun reSortResults(
        boxList: List<DorbenorBox>,
        sortCriteria: SortCriteria
    ): RealmResults<DorbenorBox> {
        return realm.query(classType)
            .IN("fId", boxList.map { it.fId }).sort(getSortKey(sortCriteria), getSortOrder(sortCriteria)).find()
    }

    /**
     * Returns the highest boxNr among REGISTERED or SCANNED boxes plus one, so numbers 3 and 7
     * give 8, and returns 1 when there are none. The deleted flag is not checked here.
     */
    fun getNextBoxNumber(): Int {
        val sortedNumbers = realm.query(
            classType,
            "boxStatusValue == '${DorbenorBoxStatus.REGISTERED.getValue()}' OR boxStatusValue == '${DorbenorBoxStatus.SCANNED.getValue()}'"
        ).sort(
                "boxNr",
                Sort.DESCENDING
            ).find()
        return if (sortedNumbers.isNotEmpty()) sortedNumbers.first().boxNr.plus(1) else 1
    }

    /**
     * Returns null without querying when isRealmValid reports false; otherwise returns the first
     * box whose qrCode equals fbCode.
     */
    fun getDorbenorBoxByCode(fbCode: String): DorbenorBox? {
        if (!isRealmValid()) return null
        return realm.query(classType, "qrCode == $0", fbCode).findFirst()
    }

    /**
     * Rebuilds the box's document links from the DTO in one write and does nothing when no stored
     * box has the DTO id.
     */
    override fun makeRelationship(dto: DorbenorBoxDTO) {
        val dorbenorBox = fetch(dto.id)
        val documentIds = dto.getDocumentIds()
        if (dorbenorBox != null) {
            realm.execute {
                // Clearing first means docsWithin afterwards holds only what syncRelationIds adds
                // back for the DTO's ids.
                findLatest(dorbenorBox)?.docsWithin?.clear()
                syncRelationIds(
                    Document::class,
                    DorbenorBox::class,
                    dto.id,
                    documentIds.toTypedArray(),
                    this
                )
                // Runs in the same write, so page lists change together with the links.
                addEmptyPagesToDeletedDocuments(documentIds, dto.documents)
            }
        }
    }

    /** Gives deleted documents as many empty pages as the box reports for them. **/
    fun MutableRealm.addEmptyPagesToDeletedDocuments(
        documentIds: List<String>,
        boxDocuments: List<BoxDocument>
    ) {
        // The repository is built on this MutableRealm, so its fetches read within the current
        // write.
        val docRepo = DocumentRepository(this)
        documentIds.forEach {
            docRepo.fetch(it)?.let { document ->
                findLatest(document)?.let { latestDocument ->
                    if (latestDocument.deleted) {
                        // Existing pages are replaced, not topped up. A deleted document listed
                        // with pageCount 3 ends with exactly 3 blank pages, and documents missing
                        // from boxDocuments keep their pages.
                        boxDocuments.find { doc -> doc.documentId == latestDocument.fId }?.let {
                            latestDocument.pages.clear()
                            repeat(it.pageCount) {
                                val page = Page()
                                page.document = latestDocument
                                latestDocument.pages.add(page)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After the base link step, gives a Document a new BoxInfo and appends it to
     * parent.docsWithin, unless parent already lists a document with that fId. Deleted documents
     * get status SYNCED and others get the add default. parent must be non-null when relative is a
     * Document.
     */
    override fun <TD : RealmObject > addRelatedItem(
        relative: TD,
        parent: DorbenorBox?,
        mutableRealm: MutableRealm
    )  where TD : DTOEntity<*> {
        super.addRelatedItem(relative, parent, mutableRealm)
        val infoRepo = BoxInfoRepository(mutableRealm)
        if (relative is Document) {
            val boxDocument =  parent!!.docsWithin.lastOrNull {it.fId == relative.fId }
            if (boxDocument == null) {
                relative.dorbenorBoxInfo = if (relative.deleted) infoRepo.add(relative, parent,
                    BoxDocumentStatus.SYNCED) else infoRepo.add(relative, parent)
                parent.docsWithin.add(relative)
            }
        }
    }

    /**
     * Renames the box inside a write and marks it with setAsModified, not setAsLocalModified.
     * Returns the live copy.
     */
    fun updateBoxName(box: DorbenorBox, name: String): DorbenorBox{
        return realm.executeWithResult {
            val updatedDorbenorBox = if (box.isManaged()) {
                findLatest(box)
            } else {
                box
            }
            updatedDorbenorBox!!.boxName = name
            setAsModified(updatedDorbenorBox)
            updatedDorbenorBox
        }!!
    }

    /**
     * Throws IllegalStateException when no box has boxId.
     */
    fun updateBoxName(boxId: String, name: String): DorbenorBox {
        val dorbenorBox = fetch(boxId) ?: throw IllegalStateException("No box found with id: $boxId")
        return updateBoxName(dorbenorBox, name)
    }

    /**
     * Attaches document with status SYNCED, then adjusts its removal history after the box write.
     * This is a no-op when the box is missing.
     */
    fun addDocToBox(boxId: String, document: Document){
        val dorbenorBox = fetch(boxId)
        dorbenorBox?.let {
            addToBox(it, document, BoxDocumentStatus.SYNCED)
            val historyRepo = BoxRemovalHistoryRepository(realm)
            historyRepo.adjustDocumentHistory(document.fId)
        }
    }

    /**
     * The history entry is recorded even when the box is missing, because removeDocumentFromBox
     * returns quietly in that case.
     */
    fun removeDocFromBox(boxId: String, document: Document) {
        removeDocumentFromBox(boxId, document.fId)
        BoxRemovalHistoryRepository(realm).add(
            boxId,
            arrayOf(document.fId)
        )
    }

    /**
     * Attaches with the default CREATED status; the !! throws NullPointerException when no box has
     * boxId.
     */
    fun addToBox(boxId: String, document: Document) {
        val dorbenorBox = fetch(boxId)!!
        addToBox(dorbenorBox, document)
    }

    /**
     * Looks up the document by fId in docsWithin before the write. If it is absent or has no
     * BoxInfo, a BoxInfo with status is created and linked, the document is appended, and
     * totalPageCount becomes the pageCount sum over documents, so 2 and 5 give 7. Otherwise only
     * the existing BoxInfo status is overwritten. Either way, the box is marked locally modified.
     */
    fun addToBox(box: DorbenorBox, document: Document, status: BoxDocumentStatus = BoxDocumentStatus.CREATED) {
        val boxDoc = box.docsWithin.lastOrNull {it.fId == document.fId }
        realm.execute {
            val latestBox = if (box.isManaged()) {
                findLatest(box)!!
            } else {
                box
            }
            var dorbenorBoxInfo: BoxInfo? = null
            if (boxDoc == null || boxDoc.dorbenorBoxInfo == null) {
                dorbenorBoxInfo =  BoxInfoRepository(this).add(document, box, status)
                val latestDoc = if (document.isManaged()) {
                    findLatest(document)!!
                } else {
                    document
                }
                latestDoc.dorbenorBoxInfo = dorbenorBoxInfo
                latestBox.docsWithin.add(latestDoc)
                latestBox.totalPageCount = latestBox.documents.sumOf { it.pageCount }
            } else {
                val latestBoxDoc = if (boxDoc.isManaged()) findLatest(boxDoc)!! else boxDoc
                dorbenorBoxInfo = latestBoxDoc.dorbenorBoxInfo!!
                dorbenorBoxInfo.boxStatus = status
            }
            setAsLocalModified(latestBox)
        }
    }

    /**
     * After the base cleanup, unlinks every document that is still valid. Objects that are no
     * longer valid are skipped, because reading them would fail.
     */
    override fun deleteDependencies(entity: DorbenorBox) {
        super.deleteDependencies(entity)
        entity.docsWithin.filter { it.isValid() }.forEach {
            entity.removeAssociation(it)
        }
    }

    /**
     * Returns quietly when the box is missing. If the document is not in docsWithin,
     * removeAssociation still runs with null and only recomputes totalPageCount and marks the box.
     */
    fun removeDocumentFromBox(boxId: String, documentId: String) {
        val box = fetch(boxId) ?: return
        val document = box.docsWithin.find{ it.fId == documentId}
        box.removeAssociation(document)
    }

    /**
     * In one write, removes every docsWithin entry with the document's fId, deletes its BoxInfo
     * with deleteLatest, and clears the document's link. It then recomputes totalPageCount and
     * marks the box locally modified, and exits without changes if the managed box no longer
     * exists.
     */
    fun DorbenorBox.removeAssociation(document: Document?){
        realm.execute {
            val box = if (this@removeAssociation.isManaged()) {
                this.findLatest(this@removeAssociation)
            } else {
                this@removeAssociation
            }
            box?: return@execute
            document?.let {
                box.docsWithin.removeAll { dc -> dc.fId == document.fId}
                document.dorbenorBoxInfo?.apply {
                    this@execute.deleteLatest(this)
                }
                val d = if (it.isManaged()) this@execute.findLatest(it) else it
                d?.dorbenorBoxInfo = null
            }
            // Runs even when document is null, so the count is always refreshed when the box
            // exists.
            box.totalPageCount = box.documents.sumOf { doc -> doc.pageCount }
            setAsLocalModified(box)
        }
    }

    /**
     * Unlinks every document whose BoxInfo status is DELETED in each box the inherited fetchAll
     * returns. Each unlink is a separate write.
     */
    fun removeDocumentsMarkedOffline() {
        fetchAll().forEach { dorbenorBox ->
            dorbenorBox.docsWithin.filter { it.dorbenorBoxInfo?.boxStatus ==
                    BoxDocumentStatus.DELETED }.forEach {
                        dorbenorBox.removeAssociation(it)
            }
        }
    }

    /**
     * Sets the listed documents' BoxInfo to DELETED and marks each one and the box locally
     * modified in one write. Links stay in place until removeDocumentsMarkedOffline removes them.
     * Ids not in the box are ignored. Throws IllegalStateException for an unknown box and returns
     * the box as fetched before the write.
     */
    fun markForBoxRemoval(
        boxId: String,
        documentIds: List<String>
    ): DorbenorBox {
        val box = fetch(boxId)?: throw IllegalStateException("No box found with id: $boxId")
        realm.execute {

            documentIds.forEach { id ->
                box.docsWithin.find{it.fId == id }?.let { doc ->
                    val document = if (doc.isManaged()) findLatest(doc)!! else doc
                    document.dorbenorBoxInfo?.boxStatus = BoxDocumentStatus.DELETED
                    setAsLocalModified(document)
                }
            }
            val dorbenorBox = if (box.isManaged()) findLatest(box)!! else box
            setAsLocalModified(dorbenorBox)
        }
        return box
    }
}
