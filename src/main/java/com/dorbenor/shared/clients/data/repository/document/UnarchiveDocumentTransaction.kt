/*
 * Reverses ArchiveDocumentTransaction by clearing a document's read flag inside a Realm write and
 * marking it modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal open class UnarchiveDocumentTransaction(private val document: Document) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // A managed document that has since been deleted resolves to null, and then nothing
        // changes.
        val latestDocument = if (document.isManaged()) realm.findLatest(document) else document
        latestDocument?.read = false
        latestDocument?.setAsModified()
    }
}
