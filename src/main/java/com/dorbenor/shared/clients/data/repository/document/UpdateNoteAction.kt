/*
 * Replaces a document's note and marks it modified within a Realm write transaction. A managed
 * document is resolved to its latest copy first, and a null lookup skips both writes.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal class UpdateNoteAction(
    private val document: Document,
    private val note: String
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        realmDoc?.note = note
        realmDoc?.setAsModified()
    }
}
