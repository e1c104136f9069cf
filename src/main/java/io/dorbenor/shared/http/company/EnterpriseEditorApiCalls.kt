/*
 * Holds the shared Ktor HTTP helper for enterprise editor calls.
 */
package io.dorbenor.shared.http.company

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class EnterpriseEditorApiCalls(
	val httpHelper: BaseKtorHttpHelper
) {
	companion object
}
