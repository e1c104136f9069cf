/*
 * Keeps the RequestedDocument records under one RequestDocumentsMessage in step with incoming
 * DTOs. sync hands each DTO to addOrUpdate in list order. addOrUpdate looks the record up with
 * fetch by the parent's fId and the DTO identifier. When nothing matches, it builds a record,
 * stores it with addToRealm and adds it to the parent's requestedDocuments list. Otherwise it
 * copies the DTO into the found record and stamps modified.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.RequestDocumentsMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestedDocument
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.findFirst
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass

class RequestedDocumentRepository(realm: TypedRealm) :
    EntityRepository<RequestedDocument>(realm) {
    override fun create(): RequestedDocument {
        return RequestedDocument()
    }

    override val classType: KClass<RequestedDocument>
        get() = RequestedDocument::class

    /**
     * An empty list does nothing; a DTO that matches an existing record updates it instead of
     * adding a second one.
     */
    fun sync(
        reqDocsMessage: RequestDocumentsMessage,
        reqDocs: List<RequestDocumentsMessageDTO.RequestedDocument>,
    ) {
        reqDocs.forEach {
            addOrUpdate(reqDocsMessage, it)
        }
    }

    fun addOrUpdate(
        reqDocsMessage: RequestDocumentsMessage,
        reqDocDTO: RequestDocumentsMessageDTO.RequestedDocument,
    ): RequestedDocument {
        val fId = reqDocsMessage.fId
        // Throws when the DTO has no identifier, before any lookup or write for that DTO.
        val reqDocId = reqDocDTO.identifier!!
        var reqDoc = fetch(fId, reqDocId)
        if (reqDoc == null) {
            reqDoc = create().apply {
                this.requestDocumentsMessage = reqDocsMessage
                copyFrom(reqDocDTO, true)
            }
            // The object returned by addToRealm, not the one built above, is the one linked to the
            // parent and returned.
            reqDoc = addToRealm(reqDoc)
            reqDocsMessage.requestedDocuments.add(reqDoc)
        } else {
            reqDoc.copyFrom(reqDocDTO, false)
            // Only the update path sets modified here; the create path leaves it as create and
            // copyFrom set it.
            reqDoc.modified = RealmInstant.now()
        }
        return reqDoc
    }

    fun fetch(
        reqDocsMessageId: String,
        reqDocId: String,
    ): RequestedDocument? {
        // Both conditions must hold: the parent message's fId equals the first argument, and the
        // record's own fId equals the id that getUniqueId builds from the message fId and the DTO
        // identifier.
        return realm.query(classType,
            "${RequestedDocument::requestDocumentsMessage.name}.fId" +
            " == \$0" +
            " AND " +
            "${RequestedDocument::fId.name} == \$1",
            reqDocsMessageId,
            RequestedDocument.getUniqueId(reqDocsMessageId, reqDocId)).findFirst()
    }
}
