package io.dorbenor.shared.http.auth

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo

class AuthApi(val httpHelper: BaseKtorHttpHelper) {
    val baseUrl: String = "authorization"

    /**
     * Sends a POST with no body but a JSON content type. Error bodies are read as Any? rather than
     * a specific type.
     */
    fun getShortToken(): Operation<ShortTimeTokenResponse> = httpHelper.performCall(
        "$baseUrl/create-short-time-token",
        method = HttpMethod.Post,
        requestBody = null,
        requestContentType = ContentType.Application.Json,
        headers = mapOf(),
        responseTypeInfo = typeInfo<ShortTimeTokenResponse>(),
        errorTypeInfo = typeInfo<Any?>(),
        throwOnLoadFailure = false
    )
}
