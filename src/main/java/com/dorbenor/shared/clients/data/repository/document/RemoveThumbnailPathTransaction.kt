/*
 * Clears a document's stored thumbnail path inside a Realm write.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

open class RemoveThumbnailPathTransaction(private val document: Document) : ((MutableRealm) -> Unit) {
    override fun invoke(realm: MutableRealm) {
        val latestDocument = if (document.isManaged()) realm.findLatest(document) else document
        // No setAsModified call follows, so this change does not mark the document modified.
        latestDocument?.thumbnailPath = null
    }
}
