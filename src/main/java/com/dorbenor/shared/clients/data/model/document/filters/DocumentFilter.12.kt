package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {
    @Required
    @JvmField
    var isHidden: Boolean = false

    @Required
    @JvmField
    var canBeDeleted: Boolean = false

    @Required
    @JvmField
    var criteriaClassName: String? = ""

    @Serializable
    sealed class DocumentType : DocumentFilter() {

        @Serializable
        data class Invoice(
            @JvmField
            val documentType: TypeFilter,
            val invoiceId: String? = null,
            val customerId: String? = null,
            val paid: Boolean? = null,
            val amountRange: AmountRange? = null,
            val invoiceDateRange: DateRange? = null,
        ) : DocumentType() {
            // Defaults to the single type this filter was created for.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

    }

    /**
     * Each subclass supplies its own list; Invoice always yields exactly one entry.
     */
    abstract val documentTypes: List<TypeFilter>
}
