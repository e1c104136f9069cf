package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

/**
 * update document with thumbnail path
 * @param document realm document needs to be updated
 * @param thumbNailPath path of the thumb nail
 *
 */
class AddThumbnailToDocument(private val document: Document, private val thumbNailPath: String) : (MutableRealm) -> Document? {
    override operator fun invoke(realm: MutableRealm) : Document? {
        // A managed document that was deleted gives null, so no path is set and null is returned.
        val updatedDocument = if (document.isManaged())
            realm.findLatest(document)
        else document

        updatedDocument?.thumbnailPath = thumbNailPath

        return updatedDocument
    }
}
