/*
 * Overwrites a document's unrecognized attribute keys with the given set inside a Realm write
 * transaction. Unlike most sibling actions, it does not mark the document modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal class UpdateUnrecognizedAttrsAction(
    private val document: Document,
    private val attributes: Set<String>
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        realmDoc?.unrecognizedAttributes = attributes.toSet()
    }
}
