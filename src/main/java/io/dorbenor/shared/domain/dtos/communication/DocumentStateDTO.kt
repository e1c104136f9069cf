/*
 * Serializable holder pairing the requested documents with a list of strings for documents not yet
 * assigned.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import kotlinx.serialization.Serializable

@Serializable
class DocumentStateDTO {
    /**
     * Both lists start empty and are typed as read-only List, so updates replace the whole list.
     */
    var requestedDocuments: List<RequestDocumentsMessageDTO.RequestedDocument> = mutableListOf()
    var unassignedDocuments: List<String> = mutableListOf()

    companion object {
        private const val serialVersionUID = 618071403066222887L
    }
}
