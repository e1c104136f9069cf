/*
 * Builds payment deep-link URIs from a document's attributes, with the scheme chosen by an action
 * type string. createPaymentURI gathers amount, currency, bank details, recipient and a reference
 * made from the invoice and customer ids. It then passes them to one of two builders that differ
 * only in scheme, parameter names and the posting key.
 */
package io.dorbenor.shared.payment

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.AMOUNT
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.BANK_ACCOUNT1
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.INVOICE_ID
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.utils.extensions.appendSkipNull
import io.dorbenor.shared.utils.extensions.toDTAUS
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLParameter

object PaymentCodeGenerator {

	fun createPaymentURI(actionType: String, document: DocumentApiDTO, contactApiDTO: ContactApiDTO?): String? {
		// A missing amount becomes 0.0, so the builders always receive a number and emit "0,00".
		val amount = document.attributes[AMOUNT]?.value ?: 0.0
		val currency = document.attributes[AMOUNT]?.currency?.currencyCode
		val iban = document.attributes[BANK_ACCOUNT1]?.iban
		val bic = document.attributes[BANK_ACCOUNT1]?.bic
		// The account holder is preferred; the contact's company name is the fallback.
		val name = document.attributes[BANK_ACCOUNT1]?.accountHolder ?: contactApiDTO?.companyName
		val references = mutableListOf<String>()
		document.attributes[INVOICE_ID]?.apply {
			references += "Rechnungsnummer: $this"
		}
		document.attributes[CUSTOMER_ID]?.apply {
			references += "Kundennummer: $this"
		}
		// The lines are joined with a newline; the reference is null when neither id exists.
		val reference = if (references.isNotEmpty()) references.joinToString("\n") else null

		// An unknown action type yields null rather than a URI.
		return when (actionType) {
			"action.pay.bezahlcode" -> createBezahlCodeURI(name, iban, bic, amount, reference, currency)
			"action.pay.placons" -> createPlaconURI(name, iban, bic, amount, reference, currency)
			else -> null
		}
	}

	fun createBezahlCodeURI(name: String?, iban: String?, bic: String?, amount: Double, reason: String?, currency: String?) = URLBuilder("bank://singlepaymentsepa").apply {
		// Values in encodedParameters are taken as already encoded; free-text values are encoded here.
		encodedParameters.appendSkipNull("name", name?.toDTAUS()?.encodeURLParameter())
		// IBAN and BIC go in without DTAUS conversion or parameter encoding.
		encodedParameters.appendSkipNull("iban", iban)
		encodedParameters.appendSkipNull("bic", bic)
		// German format with a comma, e.g. 12.5 becomes "12,50".
		encodedParameters.appendSkipNull("amount", MoneyUtil.toGermanFormat(amount))
		encodedParameters.appendSkipNull("reason", reason?.toDTAUS()?.encodeURLParameter())
		// Currency is DTAUS-converted but not parameter-encoded.
		encodedParameters.appendSkipNull("currency", currency?.toDTAUS())
		// Plain append, so this fixed posting key is present in every bezahlcode URI.
		encodedParameters.append("postingkey", "51")
	}.buildString()

	/**
	 * Same values as createBezahlCodeURI, but the recipient goes under toName and the reference
	 * under purpose, and no posting key is added.
	 */
	fun createPlaconURI(name: String?, iban: String?, bic: String?, amount: Double, reason: String?, currency: String?) = URLBuilder("placons://money-transfer").apply {
		encodedParameters.appendSkipNull("toName", name?.toDTAUS()?.encodeURLParameter())
		encodedParameters.appendSkipNull("iban", iban)
		encodedParameters.appendSkipNull("bic", bic)
		encodedParameters.appendSkipNull("amount", MoneyUtil.toGermanFormat(amount))
		encodedParameters.appendSkipNull("purpose", reason?.toDTAUS()?.encodeURLParameter())
		encodedParameters.appendSkipNull("currency", currency?.toDTAUS())
	}.buildString()

}
