/*
 * Holds the fields of one bank transfer, either set directly or filled from a document's
 * attributes and its contact. The secondary constructor reads the bank account, amount, invoice id
 * and customer id attributes. Any field without a source stays null.
 */
package io.dorbenor.shared.payment

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.AMOUNT
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.BANK_ACCOUNT1
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.INVOICE_ID
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.enums.Currency

open class DocumentPaymentData(
		var name: String? = null,
		var iban: String? = null,
		var bic: String? = null,
		var amount: Double? = null,
		var reference: String? = null,
		var currency: String? = null
) {

	constructor(document: DocumentApiDTO, contact: ContactApiDTO?): this() {
		document.attributes[BANK_ACCOUNT1]?.let {
			iban = it.iban
			bic = it.bic
			name = it.accountHolder
		}
		// The account holder wins; the contact's company name is used only when there is no
		// account or no holder.
		name = name ?: contact?.companyName
		document.attributes[AMOUNT]?.let {
			amount = it.value
			// A missing currency defaults to euro, but only when an amount attribute exists;
			// without one, both amount and currency stay null.
			currency = it.currency?.currencyCode ?: Currency.EURO.currencyCode
		}
		// With both ids present the reference becomes two newline-separated lines; with neither it
		// stays null.
		val references = mutableListOf<String>()
		document.attributes[INVOICE_ID]?.apply {
			references += "Rechnungsnummer: $this"
		}
		document.attributes[CUSTOMER_ID]?.apply {
			references += "Kundennummer: $this"
		}
		if (references.isNotEmpty()) {
			reference = references.joinToString("\n")
		}
	}

}
