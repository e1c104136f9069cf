package com.dorbenor.shared.clients.data.model.document.filters

import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter(
    var isHidden: Boolean,
    var canBeDeleted: Boolean,
    var criteriaClassName: String?,
) {

    /**
     * Text filters are hidden, unlike the other filters here.
     */
    @Serializable
    data class Text(val searchTxt: String) : DocumentFilter(true, true, Text::class.simpleName)

    // All voucher type filters share the criteria class name of VoucherType itself.
    @Serializable
    sealed class VoucherType : DocumentFilter(false, true, VoucherType::class.simpleName) {

        @Serializable
        data class ExportFailed(
            val taxAccount: TaxesAccountDTO? = null,
            val category: TaxesExportCategory? = null,
        ) : VoucherType()
    }

    @Serializable
    class PaymentDetails(val details: FyButtonPaymentDetailsJson) :
        DocumentFilter(false, true, PaymentDetails::class.simpleName) {

        /**
         * Two filters are equal when their details share a reference number; the other fields of
         * details are ignored.
         */
        override fun equals(other: Any?): Boolean =
            if (other is PaymentDetails) {
                this.details.referenceNumber == other.details.referenceNumber
            } else {
                false
            }
    }

    companion object {
        /**
         * Returns the given list unchanged; no filter is dropped or replaced.
         */
        fun degradeDocumentFilters(documentFilters: List<DocumentFilter>): List<DocumentFilter> {
            return documentFilters
        }
    }
}
