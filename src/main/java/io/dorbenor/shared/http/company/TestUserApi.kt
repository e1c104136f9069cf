/*
 * Pairs the shared Ktor HTTP helper with the company-test-user base path.
 */
package io.dorbenor.shared.http.company

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class TestUserApi(
	val httpHelper: BaseKtorHttpHelper
) {
	val baseUrl = "company-test-user"
}
