/*
 * Sets both the sender and the receiver of a document in one Realm write transaction. For an
 * unread document that is not shared for analysis, it records both the SENDER and RECEIVER keys
 * through the repository. It then assigns the two contacts, refreshes the title once and marks the
 * document modified.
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

internal class UpdateSenderReceiverAction(
    private val document: Document,
    private val repository: DocumentRepository,
    private val sender: Contact?,
    private val receiver: Contact?,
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
            repository.addUnrecognizedAttribute(
                realm,
                realmDoc,
                AnalysisImprovementAttributes.RECEIVER.key
            )
        }
        // Either contact may be null, which clears that link. isManaged is only checked on a
        // non-null contact, and a managed one is swapped for its copy from this transaction.
        realmDoc?.sender = if(sender?.isManaged() == true) realm.findLatest(sender) else sender
        realmDoc?.receiver = if(receiver?.isManaged() == true) realm.findLatest(receiver) else receiver
        realmDoc?.refreshTitle(userLanguage)
        realmDoc?.setAsModified()
    }
}
