/*
 * Renewal term parsed from a product id; UNKNOWN covers unrecognized codes.
 */
package io.dorbenor.shared.inAppPurchase

enum class RenewalFrequency {
	MONTHLY,
	YEARLY,
	UNKNOWN
}
