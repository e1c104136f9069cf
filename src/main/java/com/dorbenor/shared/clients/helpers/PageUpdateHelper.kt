/*
 * Listens to document storage events and deletes image files that are out of date. Before a
 * document DTO is persisted, it compares the first page's stored imageVersion with the incoming
 * one. When the incoming version is newer, it deletes the document's thumbnail file and clears
 * that path. When a document is removed, each page's file is deleted. All look-ups match fId in
 * the realm that is passed in.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.storage.DocumentStorageListener
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.realm.kotlin.TypedRealm
import java.io.File

/**
 * Listener for document storage changes that removes outdated
 * page and thumbnail files.
 */
object PageUpdateHelper : DocumentStorageListener {


    override fun onPrePersist(docDTO: DocumentApiDTO, realm: TypedRealm) {
            checkForChangedThumbnails(docDTO, realm)
    }

    override fun onRemove(docId: String, realm: TypedRealm) {
        // If no document matches, nothing is deleted; pages whose _path is null are skipped.
        realm.query(Document::class, "fId == $0", docId).findFirst()?.pages?.forEach { page ->
            page._path?.run { removeFile(this) }
        }
    }


    fun checkForChangedThumbnails(docDTO: DocumentApiDTO, realm: TypedRealm) {

        // Only the first page is compared. An empty page list, or a page or document missing from
        // the realm, ends the check without changes.
        docDTO.pages.firstOrNull()?.let { pageDTO ->
            val page = realm.query(Page::class, "fId == $0", pageDTO.id).findFirst() ?: return
            val doc = realm.query(Document::class, "fId == $0", docDTO.id).findFirst() ?: return

            if (doc.thumbnailPath != null) {
                // A stored version 2 against an incoming 3 removes the thumbnail, while equal
                // versions keep it.
                if (page.imageVersion < pageDTO.imageVersion) {
                    doc.thumbnailPath?.run { removeFile(this) }
                    realm.execute { findLatest(doc)?.run { thumbnailPath = null } }//clear the path of the deleted thumbnail
                }
            }
        }
    }

    /**
     * File.delete reports a missing file by returning false, which is ignored here; the catch only
     * logs exceptions such as a denied access.
     */
    fun removeFile(filePath: String) {
        try {
            File(filePath).delete()
        } catch (e: Exception) {
            log(e)
        }
    }

}
