package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {

    @Serializable
    sealed class DocumentType: DocumentFilter() {
        abstract val documentTypes: List<TypeFilter>

        /**
         * Every criterion besides documentType defaults to null, so a filter may set only the
         * document type.
         */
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
            val childAccident: Boolean? = null,
        ): DocumentType() {
            // Always a one-element list, fixed at construction from documentType.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }
    }
}
