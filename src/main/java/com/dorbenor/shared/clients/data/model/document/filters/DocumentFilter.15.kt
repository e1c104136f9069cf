package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {
    @Required
    var isHidden: Boolean = false

    @Required
    var canBeDeleted: Boolean = false

    @Required
    var criteriaClassName: String? = null

    @Serializable
    data class AmountRange(
        val from: Double = 0.0,
        val to: Double = 0.0,
    )

    /**
     * Bounds left out of the input fall back to defaultStartTime() and defaultEndTime().
     */
    @Serializable
    data class DateRange(
        val from: InstantAsString = defaultStartTime(),
        val to: InstantAsString = defaultEndTime(),
    )

    @Serializable
    sealed class DocumentType : DocumentFilter() {

        /**
         * Receipt always fills this with one element, its own documentType.
         */
        abstract val documentTypes: List<TypeFilter>

        @Serializable
        data class Receipt(
            val documentType: TypeFilter,
            val invoiceId: String? = null,
            val customerId: String? = null,
            val paid: Boolean? = null,
            val amountRange: AmountRange? = null,
            val invoiceDateRange: DateRange? = null
        ) : DocumentType() {

            // Serialized, but left out of equals/hashCode/toString
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

    }
}
