/*
 * Mutable document invoice fields, with the total available both as plain values and as a combined
 * Amount.
 */
package io.dorbenor.shared.domain.dtos.document

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount

interface DocumentExtraInformation {
    var invoiceNumber: String?
    var totalAmount: Double?
    var amount: Amount?
    var currencyName: String?
    var taxId: String?
    var referenceNumber: String?
}
