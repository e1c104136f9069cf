package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.DorbenorBoxApi
import io.dorbenor.shared.utils.NetworkStatusProvider

/**
 * Use abstraction for in/out logic in sense of add a document to the box
 */
class AddDocumentToBoxUseCase(
    private val dorbenorBoxRepository: DorbenorBoxRepository,
    private val documentRepository: DocumentRepository,
    private val boxRemovalHistoryRepository: BoxRemovalHistoryRepository,
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider
) {
    /**
     * Adds a specified document to a specified box
     *
     * @param boxId - a box identifier we want to add a document to
     * @param documentId - a document identifier we want to add to a box
     *
     * @return if operation success
     */
    suspend fun execute(boxId: String, documentId: String): Boolean {
        // Adding to a box can be done only online
        if (networkStatusProvider.isOnline().not()) return false

        // Any exception from the fetches, the local add, the server call or the history update is
        // logged and yields false.
        return try {
            // The local box is updated after a successful server call and only when both box and
            // document exist locally; the server call is made either way, and its result alone
            // decides the return value.
            val box = dorbenorBoxRepository.fetch(boxId)
            val document = documentRepository.fetch(documentId)
            val result = boxApiClient.addDocumentToBox(boxId, documentId).execute()
            if (result && box != null && document != null) {
                dorbenorBoxRepository.addToBox(box, document)
            }

            if (result) {
                // On success, adjust the removal history of the document.
                boxRemovalHistoryRepository.adjustDocumentHistory(documentId)
            }

            result
        } catch (ex: Exception) {
            log(ex)
            false
        }
    }
}
