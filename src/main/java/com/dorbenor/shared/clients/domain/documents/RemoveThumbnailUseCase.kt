/*
 * Deletes the thumbnail files of the processed documents with the given ids, then clears their
 * stored thumbnail paths. Failures are only logged, and nothing is reported to the caller.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.log
import java.io.File

class RemoveThumbnailUseCase(
    private var documentRepository: DocumentRepository
) {
    fun removeThumbnailsForDocIds(
        documentIds: List<String>,
    ) {
        try {
            val documents = documentRepository.getProcessedDocumentsByIds(documentIds)
            // All files are deleted before any path is cleared, so a failure while clearing paths
            // leaves some paths recorded for files that no longer exist.
            removeFiles(documents)
            for (document in documents) {
                documentRepository.removeThumbnailPath(document)
            }
        } catch (e: Exception) {
            log(e)
        }
    }

    private fun removeFiles(documents: List<Document>) {
        for (document in documents) {
            document.thumbnailPath?.let { thumbnailPath ->
                val thumbnail = File(thumbnailPath)
                if (thumbnail.exists()) thumbnail.delete()
            }
        }
    }
}
