package com.dorbenor.shared.clients.data.model.document.filters

import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Subclasses also serialize these base fields.
 */
@Serializable
sealed class DocumentFilter {

    @Required
    var isHidden: Boolean = false

    @Required
    var canBeDeleted: Boolean = false

    @Required
    var criteriaClassName: String? = null

    @Serializable
    sealed class VoucherType: DocumentFilter() {
        @Serializable
        data class Exported(
            val taxAccount: TaxesAccountDTO? = null,
            val category: TaxesExportCategory? = null,
            val exportDateRange: DateRange? = null
        ): VoucherType()

        @Serializable
        data class NotExported(
            val taxAccount: TaxesAccountDTO? = null,
            val category: TaxesExportCategory? = null
        ) : VoucherType()

        @Serializable
        object NotAllocated: VoucherType()
    }
}
