/*
 * Loads a document and its sender contact from storage and wraps them as a DocumentPayment. That
 * object turns the payment fields into either an EPC-style SEPA credit transfer QR payload or a
 * bezahlcode URL.
 */
package io.dorbenor.shared.payment

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.extensions.appendSkipNull
import io.dorbenor.shared.utils.extensions.toDTAUS
import io.dorbenor.shared.utils.qr.QRContainer
import io.dorbenor.shared.utils.qr.QRUtil
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLParameter

class PaymentUtil(
		val qrUtil: QRUtil,
		val documentStorage: StorageService<DocumentApiDTO>,
		val contactStorage: StorageService<ContactApiDTO>
) {

	/**
	 * A missing document makes the map step throw IllegalArgumentException. The contact is fetched
	 * only when senderId is set; otherwise it is null.
	 */
	fun forDocument(documentId: String): Operation<PaymentUtil.DocumentPayment> {
		return documentStorage.get(documentId).map {
			it ?: throw IllegalArgumentException("document not found")
		}.flatMap { documentApiDTO: DocumentApiDTO ->
			documentApiDTO.senderId?.let {
				contactStorage.get(it).map { contact -> documentApiDTO to contact }
			} ?: Operation.just(documentApiDTO to null)
		}.map { (document, contact) ->
			DocumentPayment(document, contact)
		}
	}

	/**
	 * Inner, so the QR getter can reach the outer qrUtil.
	 */
	inner class DocumentPayment(document: DocumentApiDTO, contact: ContactApiDTO?) : DocumentPaymentData(document, contact) {

		/**
		 * Recomputed on every access. The checks run in order: currency, reference length, IBAN,
		 * then recipient name.
		 */
		val giroPayQR: QRContainer
			get() {
				// Only an exact "EUR"-code match passes, and any other currency throws CURRENCY. A
				// null currency or a non-positive amount gives an empty amount line. For example,
				// 12.5 gives "EUR12.50".
				val amountStr = currency?.let { cur ->
					if (cur.equals(Currency.EURO.currencyCode, ignoreCase = false)) {
						amount?.let {
							if (it > 0.0) {
								"EUR" + MoneyUtil.toEnglishFormat(it)
							} else {
								""
							}
						} ?: ""
					} else {
						throw GiroPayException(GiroPayException.Type.CURRENCY)
					}
				} ?: ""

				// Newlines become ", " so the reference fits one payload line, which is then
				// limited to 140 characters.
				val reference = reference?.replace("\n", ", ") ?: ""

				if (reference.length > 140) {
					throw GiroPayException(GiroPayException.Type.REFERENCE_TOO_LONG)
				}
				if (iban == null) {
					throw GiroPayException(GiroPayException.Type.IBAN_NOT_SET)
				}
				// The name is DTAUS-converted before its 70-character check.
				val name = name?.toDTAUS() ?: throw GiroPayException(GiroPayException.Type.RECIPIENT_NOT_SET)
				if (name.length > 70) {
					throw GiroPayException(GiroPayException.Type.RECIPIENT_TOO_LONG)
				}

				// trimIndent strips the shared indentation. The two blank lines after the amount
				// leave the purpose and structured-reference slots empty, so the reference text
				// takes the slot after them.
				val str = """
                BCD
                002
                1
                SCT
                ${bic ?: ""}
                $name
                $iban
                $amountStr


                $reference

                """.trimIndent()

				return qrUtil.container(str)
			}

		/**
		 * Uses the bank scheme with the "name" and "reason" parameter names.
		 */
		val bezahlCodeUrl: String
			get() = createPaymentBuilder("bank://singlepaymentsepa", "name", "reason")

		fun createPaymentBuilder(base: String, nameField: String, referenceField: String) = URLBuilder(base).apply {
			// Name and reference are parameter-encoded because encodedParameters takes values as they
			// are.
			encodedParameters.appendSkipNull(nameField, name?.toDTAUS()?.encodeURLParameter())
			encodedParameters.appendSkipNull("iban", iban)
			encodedParameters.appendSkipNull("bic", bic)
			// The amount is formatted only when set, unlike PaymentCodeGenerator, which falls back
			// to 0.0.
			encodedParameters.appendSkipNull("amount", amount?.let { MoneyUtil.toGermanFormat(it) })
			encodedParameters.appendSkipNull(referenceField, reference?.toDTAUS()?.encodeURLParameter())
			encodedParameters.appendSkipNull("currency", currency?.toDTAUS())
		}.buildString()

	}

}
