/*
 * Stores and reads Page entities in Realm. It upserts pages from API DTOs, lists them by document
 * or by local file and document status, and edits local-only fields. Each write runs inside an
 * execute or executeWithResult block. A page fetched outside the block is first swapped for its
 * latest live copy with findLatest when it is managed, because only that copy can be changed
 * there.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.shared.domain.dtos.PageApiDTO
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.query.RealmResults
import kotlin.reflect.KClass

class PageRepository(realm: TypedRealm) : EntityRepository<Page>(realm) {

    override val classType: KClass<Page>
        get() = Page::class

    override fun create(): Page = Page()

    /**
     * Looks up the page by fId. If none exists, it builds a new unmanaged Page and sets isNew,
     * which is handed to copyFrom.
     */
    fun addOrUpdate(dto: PageApiDTO, pageNr: Int): Page {
        var isNew = false
        var entity: Page? = realm.query(classType, "fId == $0", dto.id).findFirst()

        if (entity == null) {
            entity = create()
            isNew = true
        }

        return realm.executeWithResult {
            if (entity!!.isManaged()) {
                entity = findLatest(entity!!) ?: create()
            }
            entity!!.copyFrom(dto, isNew)
            entity!!.pageNumber = pageNr
            logger.info { "addOrUpdate called - type: ${classType.simpleName}, entityId: ${entity!!.fId}" }
            // UpdatePolicy.ALL makes copyToRealm overwrite an existing object with the same
            // primary key instead of failing.
            copyToRealm(entity!!, updatePolicy = UpdatePolicy.ALL)
        }!!
    }

    fun getPagesByDocument(documentID: String): RealmResults<Page> {
        val query = "document.fId == $0"
        // Sorted ascending by pageNumber, the value addOrUpdate assigns from pageNr.
        return realm.query(Page::class, query, documentID).sort("pageNumber").find()
    }

    fun updateLocalRotation(fId: String, localRotation: Int) {
        val page = fetch(fId) ?: return
        realm.execute {
            val realmPage = if (page.isManaged()) findLatest(page)!! else page
            realmPage.localRotation = localRotation
            // Both the page and its parent document, if any, are flagged, so the rotation change
            // also marks the document.
            realmPage.setAsModified()
            realmPage.document?.setAsModified()
        }
    }

    fun removeLocalPath(fId: String) {
        val page = fetch(fId) ?: return
        realm.execute {
            val realmPage = if (page.isManaged()) findLatest(page)!! else page
            // Only the local path is cleared, and the page itself stays stored.
            realmPage._path = null
        }
    }

    /**
     * Returns pages that still have a local path and whose document is not deleted and has one of
     * four statuses.
     */
    fun getLocalPagesForUploadedDocuments(): RealmResults<Page> {
        return realm.query(Page::class, "_path != null")
            .query("document.deleted != true && (document.statusValue IN {$0, $1, $2, $3})",
                PublicDocumentStatus.OCR.getValue(),
                PublicDocumentStatus.ANALYSING.getValue(),
                PublicDocumentStatus.CLASSIFIED.getValue(),
                PublicDocumentStatus.DONE.getValue(),
            ).find()
    }
}
