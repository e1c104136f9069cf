/*
 * Holds the shared Ktor HTTP helper for SMS calls.
 */
package io.dorbenor.shared.http.company

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class SmsApiCalls(
	val httpHelper: BaseKtorHttpHelper
) {
	companion object
}
