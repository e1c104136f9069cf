/*
 * Builds one DocumentMessageDTO per document id, and each one carries the same identifier,
 * sub-identifier, document type and removal flag set through the chainable methods, along with its
 * position in the batch.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

public class DocumentMessagesBuilder (
    private val documentIds: List<String>,
) : MessagesBuilder<DocumentMessagesBuilder, List<DocumentMessageDTO>>() {
    private var remove: Boolean = false
    private var documentType: String? = null
    private var identifier: String? = null
    private var subIdentifier: String? = null

    override fun createMessages(): List<DocumentMessageDTO> {
        val messages = mutableListOf<DocumentMessageDTO>()
        // An empty id list is rejected with IllegalStateException instead of producing an empty
        // batch.
        if(documentIds.isEmpty()){
            throw IllegalStateException("The list of [documentIds] can not be empty")
        }
        documentIds.forEachIndexed { index, documentId ->
            messages += DocumentMessageDTO(documentId).also {
                it.identifier = identifier
                it.subIdentifier = subIdentifier
                it.documentType = documentType
                it.remove = remove
                // shareIndex is zero-based and shareTotal is the list size, so ids [x, y, z] get
                // indexes 0, 1 and 2, each with total 3.
                it.shareIndex = index
                it.shareTotal = documentIds.size
            }
        }
        return messages
    }

    public fun withIdentifier(identifier: String): DocumentMessagesBuilder {
        this.identifier = identifier
        return this
    }

    public fun withSubIdentifier(subIdentifier: String): DocumentMessagesBuilder {
        this.subIdentifier = subIdentifier
        return this
    }

    /**
     * Unlike the other setters, this one accepts null, which clears a type set earlier.
     */
    public fun withDocumentType(documentType: String?): DocumentMessagesBuilder {
        this.documentType = documentType
        return this
    }

    /**
     * The flag can only be switched on; no builder method clears it once it is set.
     */
    public fun remove(): DocumentMessagesBuilder {
        this.remove = true
        return this
    }

}
