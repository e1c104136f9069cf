/*
 * Exposes the extra section of a DocumentApiDTO. Invoice, tax and reference numbers pass straight
 * through to the DTO, while its single Amount is split into separate total and currency-name
 * properties; fillFrom copies another section in through those same setters.
 */
package io.dorbenor.shared.domain.dtos.document

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.enums.Currency

/**
 * Forwards all the extra section of the document.
 */
public class DocumentExtraInformationForwarder(private val document: DocumentApiDTO) :
        DocumentExtraInformation {
    override var invoiceNumber: String? by document::invoiceNumber
    override var amount: Amount? by document::amount

    override var taxId: String? by document::taxId
    override var referenceNumber: String? by document::referenceNumber

    /**
     * Setting a total when no Amount exists creates one with no currency, even when the value is
     * null; otherwise only the value of the existing Amount changes.
     */
    override var totalAmount: Double?
        get() {
            return amount?.value
        }
        set(value) {
            this.amount?.let { amount: Amount ->
                amount.value = value
            } ?: run {
                this.amount = Amount(value, null)
            }
        }

    override var currencyName: String?
        get() = amount?.currency?.currencyCode
        set(value) {
            this.amount?.let { amount: Amount ->
                amount.currency = value?.let { Currency.getByCurrencyCode(it) }
            } ?: run {
                this.amount = Amount(null, value?.let { Currency.getByCurrencyCode(it) })
            }
        }

    /**
     * Total is set before currency, so the currency setter fills the Amount the total setter may
     * have just created; a null source leaves everything unchanged.
     */
    internal fun fillFrom(source: DocumentExtraInformation?) {
        if (source == null) return
        this.invoiceNumber = source.invoiceNumber
        this.totalAmount = source.totalAmount
        this.currencyName = source.currencyName
        this.taxId = source.taxId
        this.referenceNumber = source.referenceNumber
    }
}
