package com.dorbenor.shared.clients.data.model.document.filters

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter(var isHidden: Boolean, val canBeDeleted: Boolean, val criteriaClassName: String?) {

    @Serializable
    data class DateRange(@Serializable(with = DateTimeSerializer::class) val fromDate: DateTime?, @Serializable(with = DateTimeSerializer::class) val toDate: DateTime?)

    @Serializable
    sealed class DocumentType : DocumentFilter(false, true, com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType::class.simpleName) {

        abstract val documentTypes: List<TypeFilter>

        @Serializable
        object Any : DocumentType() {
            override val documentTypes = emptyList<TypeFilter>()
        }

        @Serializable
        data class BankCard(val documentType: TypeFilter, val supportPhoneNumber: String? = null, val validUntil: DateRange? = null) : DocumentType() {
            /**
             * Always a one-element list, built once from documentType.
             */
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

    }

}
