/*
 * Lists the stored paths of a document's pages in repository order; any page whose _path is null
 * makes this throw.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.PageRepository

class GetPagesForDocumentUseCase(private val pageRepository: PageRepository) {
    fun getDocumentPagesPaths(documentId: String): List<String> {
        val pages = pageRepository.getPagesByDocument(documentId)
        return pages.map { it._path!! }
    }
}
