/*
 * Stores a title together with the preventAutoTitle flag and marks the document modified inside a
 * Realm write transaction. A managed document is resolved to its latest copy, and a null result
 * skips the writes.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal class UpdateTitleAction(
    private val document: Document,
    private val title: String,
    private val preventAutoTitle: Boolean
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        realmDoc?.title = title
        realmDoc?.preventAutoTitle = preventAutoTitle
        realmDoc?.setAsModified()
    }
}
