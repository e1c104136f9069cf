package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Subclasses are encoded polymorphically, tagged with their concrete class.
 */
@Serializable
sealed class DocumentFilter {
    /**
     * Decoding fails when this key is missing from the input, even though a default is declared.
     */
    @Required
    var isHidden: Boolean = false
    @Required
    var canBeDeleted: Boolean = true
    @Required
    var criteriaClassName: String? = null

    @Serializable
    sealed class DocumentType: DocumentFilter() {
        abstract val documentTypes: List<TypeFilter>

        @Serializable
        data class PaySlip(
            val documentType: TypeFilter,
            val netIncomeRange: AmountRange? = null,
            val grossIncomeRange: AmountRange? = null
        ) : DocumentType() {
            // Defaults to a list holding only the pay slip's own document type.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }
    }
}
