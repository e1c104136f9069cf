/*
 * Returns a company's documents straight from the document repository, with no loading states,
 * caching or network step.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

class FetchCompanyDocumentsUseCase(
    private val documentRepository: DocumentRepository
) {

    fun fetch(company: Company): List<Document> {
        return documentRepository.getAllByCompany(company)
    }
}
