/*
 * Thrown while building a payment QR payload; Type names the check that failed.
 */
package io.dorbenor.shared.payment

class GiroPayException(val type: Type): RuntimeException() {
	enum class Type {
		CURRENCY, REFERENCE_TOO_LONG, RECIPIENT_NOT_SET, RECIPIENT_TOO_LONG, IBAN_NOT_SET
	}
}
