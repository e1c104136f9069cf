/*
 * Formats money amounts as whole units and two-digit cents, with a chosen separator.
 */
package io.dorbenor.shared.payment

object MoneyUtil {

	fun toGermanFormat(amount: Double) = format(amount, ",")

	fun toEnglishFormat(amount: Double) = format(amount, ".")

	fun format(amount: Double, periodSign: String): String {
		// For 3.07: round(307) * 10 = 3070, so fullMoney is 3, partMoney is 7, and the result is
		// "3,07".
		val cents = (Math.round(amount * 100) * 10.0).toInt()
		val fullMoney = cents / 1000
		val partMoney = (cents % 1000) / 10
		return "$fullMoney$periodSign${if (partMoney < 10) "0" else ""}$partMoney"
	}

}
