/*
 * POSTs a push token with its PushType to push/register, or POSTs with no body to push/invalidate.
 * Each returns only a Boolean.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.enums.PushType
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.push.PushRegisterRequest
import io.ktor.http.HttpMethod

class PushApi (
    private val httpHelper: BaseKtorHttpHelper
) {
    val baseUrl = "push"

    fun register(
        pushToken: String,
        pushType: PushType
    ) : Operation<Boolean>
    = httpHelper
        .performSimpleCall(
            "$baseUrl/register",
            method = HttpMethod.Post,
            body = PushRegisterRequest(
                pushToken = pushToken,
                pushType = pushType
            )
        )

    fun invalidate(): Operation<Boolean>
    = httpHelper.performSimpleCall("$baseUrl/invalidate", method = HttpMethod.Post)
}
