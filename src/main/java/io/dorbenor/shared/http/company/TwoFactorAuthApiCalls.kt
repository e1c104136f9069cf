/*
 * Holds the shared Ktor HTTP helper for two-factor authentication calls.
 */
package io.dorbenor.shared.http.company

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class TwoFactorAuthApiCalls(
	val httpHelper: BaseKtorHttpHelper
) {
	companion object
}
