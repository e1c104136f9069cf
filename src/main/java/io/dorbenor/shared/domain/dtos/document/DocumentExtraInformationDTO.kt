/*
 * Serializable document details that store the total as a number plus a currency code; the Amount
 * property is built from those two fields and written back into them.
 */
package io.dorbenor.shared.domain.dtos.document

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.shared.enums.Currency
import kotlinx.serialization.Serializable

@Serializable
data class DocumentExtraInformationDTO(
    override var invoiceNumber: String? = null,
    override var totalAmount: Double? = null,
    override var currencyName: String? = null,
    override var taxId: String? = null,
    override var referenceNumber: String? = null,
) : DocumentExtraInformation {
    override var amount: Amount?
        get() {
            val currency = currencyName?.let { Currency.getByCurrencyCode(it) }
            // Null only when both the total and the resolved currency are null; otherwise either
            // part may be null inside the Amount.
            return if (totalAmount == null && currency == null) {
                null
            } else {
                Amount(totalAmount, currency)
            }
        }
        set(value) {
            // Assigning null clears both backing fields.
            totalAmount = value?.value
            currencyName = value?.currency?.currencyCode
        }
}
