/*
 * Sets a document's issue date inside a Realm write transaction. Before that, the DATE key is
 * recorded as an unrecognized attribute when the document is unread and not shared for analysis.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.AnalysisImprovementAttributes
import com.dorbenor.shared.clients.extensions.isSharedForAnalysis
import com.dorbenor.shared.clients.extensions.refreshTitle
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.core.shared.enums.Language
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import java.util.Date

internal class UpdateIssueDateAction(
    private val document: Document,
    private val repository: DocumentRepository,
    private val issueDate: Date,
    private val userLanguage: Language?
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        // A managed document is swapped for its latest copy in this transaction. If it was
        // deleted, findLatest returns null and every later step is skipped.
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        if (realmDoc?.read == false && !realmDoc.isSharedForAnalysis()) { // We need to track the changes for this document if we didn't already read it yet.
            repository.addUnrecognizedAttribute(
                realm,
                realmDoc,
                AnalysisImprovementAttributes.DATE.key
            )
        }
        realmDoc?.issueDate = issueDate
        // This comes after the date assignment, so the refresh sees the new date.
        realmDoc?.refreshTitle(userLanguage)
        realmDoc?.setAsModified()
    }
}
