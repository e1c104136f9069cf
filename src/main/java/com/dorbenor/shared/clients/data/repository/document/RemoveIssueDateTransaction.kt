/*
 * Clears a document's issue date inside a Realm write, then rebuilds its title in the user's
 * language and marks it modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.refreshTitle
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.core.shared.enums.Language
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal open class RemoveIssueDateTransaction(
    private val document: Document,
    private val userLanguage: Language,
) :
    ((MutableRealm) -> Unit) {
    override fun invoke(realm: MutableRealm) {
        val latestDocument = if (document.isManaged()) realm.findLatest(document) else document
        latestDocument?.issueDate = null
        // refreshTitle runs after the date is cleared, so it sees the document without an issue
        // date.
        latestDocument?.refreshTitle(userLanguage)
        latestDocument?.setAsModified()
    }
}
