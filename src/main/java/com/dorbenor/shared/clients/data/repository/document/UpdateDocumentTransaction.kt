/*
 * Writes a document and its replacement page list into Realm; both lateinit properties must be set
 * before invoke. Meta conversation info is saved and linked first, then the page list is cleared
 * and rebuilt from pages, and finally the document itself is copied or updated.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.repository.conversation.MetaConversationInfoRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

open class UpdateDocumentTransaction : (MutableRealm) -> Unit {
    lateinit var document: Document
    lateinit var pages: List<Page>

    override fun invoke(realm: MutableRealm) {
        val latestDocument: Document = if (document.isManaged()) realm.findLatest(document)!! else document

        // This is read from the passed document rather than latestDocument, so it is the caller's
        // info that gets saved.
        document.metaConversationInformation?.let { metaConversationInformation ->
            val metaConversationInformationRepository = MetaConversationInfoRepository(realm)
            val copiedObject = metaConversationInformationRepository.save(metaConversationInformation)
            latestDocument.metaConversationInformation =
                if (copiedObject.isManaged()) realm.findLatest(copiedObject) else copiedObject
        }
        // Clearing first makes pages a full replacement of the old list rather than an addition to
        // it.
        latestDocument.pages.clear()
        pages.forEach { page ->
            page.document = latestDocument
            val updatedPage = realm.copyToRealmOrUpdate(page)
            latestDocument.pages.add(realm.findLatest(updatedPage)!!)
        }
        realm.copyToRealmOrUpdate(latestDocument)
    }
}
