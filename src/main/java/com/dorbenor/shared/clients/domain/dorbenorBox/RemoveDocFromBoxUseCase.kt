/*
 * Removes documents from a box on the server and mirrors each outcome in the local repository.
 * execute guards on connectivity and turns any failure into an empty list, removeDocumentsFromBox
 * records the request in the removal history before trying each id, and removeDocumentFromBox
 * makes the per-document API call.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.DorbenorBoxApi
import io.dorbenor.shared.utils.NetworkStatusProvider

class RemoveDocFromBoxUseCase(
    private val boxRepository: DorbenorBoxRepository,
    private val boxRemovalHistoryRepository: BoxRemovalHistoryRepository,
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider,
) {

    /**
     * Returns the ids actually removed, and an empty list when offline or when an exception
     * escapes.
     */
    suspend fun execute(boxId: String, documentIds: Array<String>): List<String> {
        if (!networkStatusProvider.isOnline()) {
            return emptyList()
        }

        return try {
            removeDocumentsFromBox(documentIds, boxId)
        } catch (e: Exception) {
            log(e)
            emptyList()
        }
    }

    suspend fun removeDocumentsFromBox(
        documentIds: Array<String>,
        boxId: String,
    ): List<String> {
        val succeededAndFailedRemovals = mutableListOf<String>()
        try {
            // The history receives every requested id before any single removal is tried.
            boxRemovalHistoryRepository.add(boxId, documentIds)
            // Ids are sent one at a time, in order. For ids a, b and c where only b fails, the
            // result is a and c, and b stays marked for removal.
            documentIds.forEach { documentId ->
                if (removeDocumentFromBox(documentId, boxId)) {
                    succeededAndFailedRemovals.add(documentId)
                }
            }
            return succeededAndFailedRemovals
        } catch (e: Exception) {
            // An exception partway through returns the ids of documents already removed.
            log("Exception while removing a document from fileeebox: $e")
            return succeededAndFailedRemovals
        }
    }

    suspend fun removeDocumentFromBox(documentId: String, boxId: String): Boolean {
        val removalOperation = boxApiClient.removeDocumentFromBox(boxId, documentId)
        // The local state changes only after the server call's outcome is known. On success the
        // local link is deleted; on failure the document is marked for a later box removal.
        return if (removalOperation.execute()) {
            boxRepository.removeDocumentFromBox(boxId, documentId)
            true
        } else {
            boxRepository.markForBoxRemoval(boxId, listOf(documentId))
            false
        }
    }
}
