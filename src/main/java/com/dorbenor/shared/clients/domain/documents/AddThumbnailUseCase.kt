/*
 * Attaches thumbnail paths to stored documents through the repository and turns any exception into
 * a null or false result; executeForAll looks up each document by its map key and runs execute for
 * it.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.log

class AddThumbnailUseCase(private val documentRepository: DocumentRepository) {
    class Params(val document: Document, val thumbnailPath: String)
    class GroupParams(val thumbnails: Map<String, String>)

    suspend fun execute(params: Params): Document? {
        return try {
            documentRepository.addThumbnailToDocument(params.document, params.thumbnailPath)
        } catch (e: Exception) {
            log(e)
            null
        }
    }

    suspend fun executeForAll(params: GroupParams): Boolean {
        try {
            var status = true
            params.thumbnails.forEach {
                // Keys with no stored document are skipped without clearing status, so an empty
                // map or only unknown ids still yields true.
                val document = documentRepository.fetch(it.key) ?: return@forEach
                val result = execute(Params(document, it.value))
                if (result == null) {
                    status = false
                }
            }
            return status
        } catch (e: Exception) {
            log(e)
        }
        // Reached only when an exception escapes the loop, such as from fetch, since execute
        // catches its own.
        return false
    }
}
