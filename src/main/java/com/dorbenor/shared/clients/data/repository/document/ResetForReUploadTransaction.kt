/*
 * Clears a document's upload error inside a Realm write, without marking the document modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

open class ResetForReUploadTransaction(
    private val document: Document,
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // The !! throws if a managed document has been deleted, so the error propagates out of the
        // transaction instead of the update being skipped.
        val latestDocument: Document = if (document.isManaged()) realm.findLatest(document)!! else document
        latestDocument.uploadError = null
    }
}
