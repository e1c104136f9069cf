/*
 * Changes a document's type inside a Realm write transaction. Before the change, an unread
 * document that is not shared for analysis gets the TYPE key recorded through the repository. The
 * type is then resolved into the transaction and assigned, the title is refreshed and the document
 * is marked modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.enums.AnalysisImprovementAttributes
import com.dorbenor.shared.clients.extensions.isSharedForAnalysis
import com.dorbenor.shared.clients.extensions.refreshTitle
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.core.shared.enums.Language
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal class UpdateDocumentTypeAction(
    private val document: Document,
    private val repository: DocumentRepository,
    private val type: DocumentType,
    private val userLanguage: Language?
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        if (realmDoc?.read == false && !realmDoc.isSharedForAnalysis()) { // We need to track the changes for this document if we didn't already read it yet.
            repository.addUnrecognizedAttribute(
                realm,
                realmDoc,
                AnalysisImprovementAttributes.TYPE.key
            )
        }
        // A managed type must be fetched as its copy from this transaction before it is linked; an
        // unmanaged one is assigned as it is.
        val realmType = if (type.isManaged()) realm.findLatest(type) else type
        realmDoc?.documentType = realmType
        realmDoc?.refreshTitle(userLanguage)
        realmDoc?.setAsModified()
    }
}
