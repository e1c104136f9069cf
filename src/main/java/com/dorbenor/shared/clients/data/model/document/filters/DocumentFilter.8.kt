package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {

    @Required
    var isHidden = false
    @Required
    var canBeDeleted = false
    @Required
    var criteriaClassName: String? = ""

    @Serializable
    sealed class DocumentType : DocumentFilter() {
        /**
         * Contract always yields exactly one entry here, its documentType.
         */
        abstract val documentTypes: List<TypeFilter>

        @Serializable
        data class Contract(
            val documentType: TypeFilter,
            val customerId: String? = null,
            val contractId: String? = null,
            val contractStart: DateRange? = null,
            val contractEnd: DateRange? = null,
        ) : DocumentType() {
            // Kept out of the constructor so it is left out of equals, hashCode and toString.
            override val documentTypes: List<TypeFilter> = listOf(documentType)

            override fun toString(): String {
                return "Contract(documentType=$documentType, customerId=$customerId, contractId=$contractId, contractStart=$contractStart, contractEnd=$contractEnd)"
            }
        }
    }
}
