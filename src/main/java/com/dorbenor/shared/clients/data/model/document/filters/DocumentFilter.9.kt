package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

// Base filter fields and the document-type filter subclasses, which carry the filtered document types.
@Serializable
sealed class DocumentFilter {
    abstract val documentTypes: List<TypeFilter>
    @Required
    open var isHidden: Boolean = false
    @Required
    open var canBeDeleted: Boolean = false

    @Required
    open var criteriaClassName: String? = null

    @Serializable
    sealed class DocumentType : DocumentFilter() {

        @Serializable
        data class GenericFilter(val documentType: TypeFilter) : DocumentFilter.DocumentType() {
            /**
             * Always a one-element list holding the constructor's documentType.
             */
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        @Serializable
        data class CustomerIdBasedFilter(val documentType: TypeFilter, val customerId: String? = null) :
            DocumentFilter.DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }
    }
}
