/*
 * Clears the shared flag on each listed document within one Realm write, the counterpart of
 * MarkDocumentsSharedTransaction, and marks each document modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

open class MarkDocumentsUnsharedTransaction(private val documents: List<Document>) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        documents.forEach { document ->
            val latestDocument = if (document.isManaged()) realm.findLatest(document) else document
            // A deleted managed document resolves to null and is passed over, while the rest of
            // the list is still updated.
            latestDocument?.shared = false
            latestDocument?.setAsModified()
        }
    }
}
