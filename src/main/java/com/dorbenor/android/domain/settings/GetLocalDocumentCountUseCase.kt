/*
 * Delegates to the injected document repository to count the locally stored documents and returns
 * that count unchanged.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

import javax.inject.Inject

class GetLocalDocumentCountUseCase @Inject constructor(
    private val documentRepository: DocumentRepository
) {
    fun getLocalDocCount(): Long {
        return documentRepository.getLocalDocumentsCount()
    }
}
