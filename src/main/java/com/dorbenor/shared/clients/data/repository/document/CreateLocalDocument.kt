/*
 * Persists a new document with one page per URI, plus its conversation metadata when given, and
 * returns the stored document. Pages are stored first, then the document, and then the latest
 * version of each page is appended to the live document's pages.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.repository.conversation.MetaConversationInfoRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.ext.realmListOf
import java.util.Date

class CreateLocalDocument (
    private val conversationInformation: MetaConversationInformation?,
    private val newDocu: Document,
    private val uris: List<String>,
    private val currDate: Date,
) : (MutableRealm) -> Document {

    override operator fun invoke(realm: MutableRealm) : Document {
        if (conversationInformation != null) {
            val metaConversationInfoRepository = MetaConversationInfoRepository(realm)
            val metaConversationInfo = metaConversationInfoRepository.save(conversationInformation)
            // When the saved info is managed, it is swapped for its latest version, so the
            // document references an object of this realm.
            newDocu.metaConversationInformation = if (metaConversationInfo.isManaged()) realm.findLatest(metaConversationInfo) else metaConversationInfo
        }
        //create new page in local memory and persist them
        // also add it to newDocument
        val realmPages = realmListOf<Page>()
        // For uris "a" and "b", two pages are built with pageNumber 0 and 1, fresh ids, image
        // version 0 and modified set to currDate.
        for (index in uris.indices) {
            val uri = uris[index]
            val page = Page().apply {
                this.fId = MyObjectId.get().toString()
                this.pageNumber = index
                this.imageVersion = 0
                this.document = newDocu
                this.modified = currDate.toRealmInstant()
                this._path = uri
            }
            realmPages.add(realm.copyToRealmOrUpdate(page))
        }
        val newDocument = realm.copyToRealmOrUpdate(newDocu)
        val liveDocument = realm.findLatest(newDocument)
        // If findLatest yields no live document, no pages are added; findLatest(it)!! throws if a
        // stored page cannot be found.
        realmPages.forEach { liveDocument?.pages?.add(realm.findLatest(it)!!) }
        return newDocument
    }
}
