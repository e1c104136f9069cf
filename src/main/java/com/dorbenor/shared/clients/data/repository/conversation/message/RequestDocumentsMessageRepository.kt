/*
 * Manages request-documents messages and the RequestedDocument rows they hold. addOrUpdate stores
 * the message through the base flow, then syncs its documents through RequestedDocumentRepository.
 * deleteMessages clears those documents for every REQUEST_DOCUMENTS message in a conversation. For
 * a managed conversation it first takes the latest copy inside realm.execute and works with that
 * block's realm; for an unmanaged one it uses this repository's realm directly.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.message.RequestDocumentsMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestedDocument
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.fIds
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import kotlin.reflect.KClass

class RequestDocumentsMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<RequestDocumentsMessageDTO, RequestDocumentsMessage>(realm) {
    override fun create(): RequestDocumentsMessage {
        return RequestDocumentsMessage()
    }

    override val classType: KClass<RequestDocumentsMessage>
        get() = RequestDocumentsMessage::class

    override fun addOrUpdate(
        dto: RequestDocumentsMessageDTO,
        conversation: Conversation,
        index: Int,
    ): RequestDocumentsMessage {
        // The document sync needs the stored message that the base addOrUpdate returns.
        val requestDocumentsMessage = super.addOrUpdate(dto, conversation, index)
        // The base sync reaches this override only when the message is new; an existing message
        // skips it and goes straight to makeRelationship.
        RequestedDocumentRepository(realm).sync(requestDocumentsMessage, dto.documents)
        return requestDocumentsMessage
    }

    /**
     * Only the requested documents are deleted here; the message objects themselves stay.
     */
    fun deleteMessages(conversation: Conversation) {
        if (conversation.isManaged()) {
            realm.execute {
                // When the conversation has no latest copy in the block's realm, nothing is
                // deleted.
                findLatest(conversation)?.let {
                    deleteRequestedDocumentMessages(this, it)
                }
            }
        } else {
            deleteRequestedDocumentMessages(realm, conversation)
        }
    }

    /**
     * The realm parameter shadows the repository's own realm, and it is the one the deletes go to.
     */
    fun deleteRequestedDocumentMessages(realm: TypedRealm, conversation: Conversation) {
        conversation.messages
            .filter { it.type === MessageType.REQUEST_DOCUMENTS }
            .forEach { message ->
                val requestedDocumentsMessage = message.nativeMessage as RequestDocumentsMessage
                realm.deleteAll(
                    RequestedDocument::class,
                    requestedDocumentsMessage.requestedDocuments.fIds,
                )
            }
    }
}
