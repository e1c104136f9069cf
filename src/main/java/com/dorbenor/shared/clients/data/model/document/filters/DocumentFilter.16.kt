package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Serializable

@Serializable
abstract class DocumentFilter {
    abstract val documentTypes: List<TypeFilter>
    @JvmField
    var isHidden: Boolean = false
    @JvmField
    var canBeDeleted: Boolean = false
    @JvmField
    var criteriaClassName: String? = null

    /**
     * Sealed, so every subtype sits in this package and module, and a when over DocumentType can
     * be exhaustive.
     */
    @Serializable
    sealed class DocumentType : DocumentFilter() {

        @Serializable
        data class Ticket(
            val documentType: TypeFilter,
            val ticketNr: String? = null,
            val customerId: String? = null,
            val amountRange: AmountRange? = null,
            val dateRange: DateRange? = null,
        ) : DocumentType() {
            // Defaults to the single type this ticket filters by.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

    }
}
