/*
 * Sets a document's sender contact inside a Realm write transaction. When the document is still
 * unread and not shared for analysis, the SENDER key is first recorded through the repository. The
 * contact is then resolved into the transaction and assigned, the title is refreshed and the
 * document is marked modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.AnalysisImprovementAttributes
import com.dorbenor.shared.clients.extensions.isSharedForAnalysis
import com.dorbenor.shared.clients.extensions.refreshTitle
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.core.shared.enums.Language
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal class UpdateSenderAction(
    private val document: Document,
    private val repository: DocumentRepository,
    private val newSender: Contact,
    private val userLanguage: Language?
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        if (realmDoc?.read == false && !realmDoc.isSharedForAnalysis()) { // We need to track the changes for this document if we didn't already read it yet.
            repository.addUnrecognizedAttribute(
                realm,
                realmDoc,
                AnalysisImprovementAttributes.SENDER.key
            )
        }
        // A managed sender is fetched as its copy from this transaction before it is linked to the
        // document; an unmanaged one is assigned unchanged.
        realmDoc?.sender = if (newSender.isManaged()) realm.findLatest(newSender) else newSender
        realmDoc?.refreshTitle(userLanguage)
        realmDoc?.setAsModified()
    }
}
