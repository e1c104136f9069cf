/*
 * Collects optional document fields through chained setters that each return the builder via
 * apply. createMessage then copies them onto a new DocumentMessageDTO keyed by the required
 * documentId. Fields never set stay null, and remove stays false until remove() is called.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

class DocumentMessageBuilder(private val documentId: String): MessageBuilder<DocumentMessageBuilder, DocumentMessageDTO>() {
  private var identifier: String? = null
  private var subIdentifier: String? = null
  private var documentType: String? = null
  private var remove: Boolean = false

  fun withIdentifier(identifier: String?) = apply {
    this.identifier = identifier
  }

  fun withSubIdentifier(subIdentifier: String) = apply {
    this.subIdentifier = subIdentifier
  }

  fun withDocumentType(documentType: String?) = apply {
    this.documentType = documentType
  }

  fun remove() = apply {
    this.remove = true
  }

  override fun createMessage(): DocumentMessageDTO = DocumentMessageDTO(documentId).also {
    it.identifier = identifier
    it.subIdentifier = subIdentifier
    it.documentType = documentType
    it.remove = remove
  }
}
