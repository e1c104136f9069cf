/*
 * Soft-deletes a batch of documents in one Realm write by setting each one's deleted flag and
 * marking it modified; an empty list changes nothing.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

open class MarkDocumentsDeletedTransaction(private val documentsToMarkAsDeleted: List<Document>) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        documentsToMarkAsDeleted.forEach {
            // Each document is resolved on its own, so one that no longer exists is skipped
            // without stopping the rest.
            val document = if (it.isManaged()) realm.findLatest(it) else it
            document?.deleted = true
            document?.setAsModified()
        }
    }
}
