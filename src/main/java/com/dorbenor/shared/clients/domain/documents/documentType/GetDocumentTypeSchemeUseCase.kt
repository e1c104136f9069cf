/*
 * Looks up the document type scheme stored under a key, returning null whenever the repository
 * does.
 */
package com.dorbenor.shared.clients.domain.documents.documentType

import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO

class GetDocumentTypeSchemeUseCase(private val schemaRepository: SchemaRepository) {

    fun getDocTypeSchemeDTO(schemaKey: String): DocumentTypeSchemeDTO? {
        return schemaRepository.getSchemaForKey(schemaKey)
    }
}
