/*
 * Collects requested documents and a clear-previous flag through chained calls that each return
 * the builder. createMessage then turns them into a RequestDocumentsMessageDTO carrying the
 * inherited senderId.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO.RequestedDocument

class RequestDocumentsMessageBuilder : MessageBuilder<RequestDocumentsMessageBuilder, RequestDocumentsMessageDTO>() {

    private var clearPrevious: Boolean = false
    private val documents = mutableListOf<RequestedDocument>()

    /**
     * Null entries are dropped before delegating. Repeated calls append to the list rather than
     * replace it.
     */
    fun withDocuments(vararg tags: RequestedDocument) = withDocuments(tags.filterNotNull())

    fun withDocuments(documents: Collection<RequestedDocument>): RequestDocumentsMessageBuilder {
        this.documents.addAll(documents)
        return this
    }

    fun clearPrevious(): RequestDocumentsMessageBuilder {
        clearPrevious = true
        return this
    }

    /**
     * clearPrevious stays false unless clearPrevious() was called before this point.
     */
    override fun createMessage(): RequestDocumentsMessageDTO {
        return RequestDocumentsMessageDTO(
            documents,
            senderId
        ).also {
            it.clearPrevious = clearPrevious
        }
    }
}
