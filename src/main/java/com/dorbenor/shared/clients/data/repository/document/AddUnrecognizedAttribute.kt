/*
 * Replaces the document's unrecognizedAttributes with the given set, on the latest version when
 * the document is managed; if findLatest returns null, nothing is written.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

class AddUnrecognizedAttribute (private val document: Document, private val attributes : HashSet<String>) : (MutableRealm) -> Unit {
    override operator fun invoke(realm: MutableRealm) {
        val updatedDocument = if (document.isManaged())
            realm.findLatest(document)
        else document

        updatedDocument?.unrecognizedAttributes = attributes
    }

}
