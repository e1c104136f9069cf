package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {
    @Required
    var criteriaClassName: String? = null
    @Required
    var isHidden: Boolean = false
    @Required
    var canBeDeleted: Boolean = true

    /**
     * This is the parent class for filters which define the content of a document.
     */
    @Serializable
    sealed class DocumentType : DocumentFilter() {

        /**
         * Lets callers read the filtered types of any subclass the same way. Each subclass here
         * wraps its single documentType in a one-element list.
         */
        abstract val documentTypes : List<TypeFilter>

        @Serializable
        data class Identification(
            val documentType: TypeFilter,
            val identificationNumber: String? = null,
            val validUntil: DateRange? = null,
            val dateOfBirth: DateRange? = null,
            val placeOfBirth: String? = null
        ) : DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }
        @Serializable
        data class IncapacityCertificate(
            val documentType: TypeFilter,
            val issueDate: DateRange? = null,
            val sickSince: DateRange? = null,
            val sickUntil: DateRange? = null,
            val firstCertificate: Boolean? = null,
            val followUpCertificate: Boolean? = null,
            val workAccident: Boolean? = null,
            val doctorAssigned: Boolean? = null,
            val supervisionNecessary: Boolean? = null,
            val childAccident: Boolean? = null
        ) : DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }
    }
}
