/*
 * Keeps an HTTP helper and a fixed "history" path prefix, with no request methods.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class HistoryApi(private val httpHelper: BaseKtorHttpHelper) {

    private val baseUrl = "history"
}
