/*
 * Requests a short-time token by POSTing to a path under the authorization base URL through the
 * shared HTTP helper with an empty header map, typing the result as ShortTimeTokenResponse.
 */
package io.dorbenor.shared.http.auth

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.HttpMethod

class AuthApi(val httpHelper: BaseKtorHttpHelper) {
    val baseUrl: String = "authorization"

    /**
     * Sends a POST with no body.
     */
    fun getShortToken(): Operation<ShortTimeTokenResponse> = httpHelper.performCall(
        "$baseUrl/create-short-time-token",
        method = HttpMethod.Post,
        headers = mapOf(),
    )
}
