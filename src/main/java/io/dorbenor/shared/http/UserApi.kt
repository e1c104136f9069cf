/*
 * Sends user account requests through a BaseKtorHttpHelper. Every path is built from baseUrl at
 * call time, so a subclass can override it to move all endpoints together. Token login adds the
 * client id and secret from ClientAuthInfoProvider to the request body. resetDorbenorEmail returns
 * only the email field of its response. The activation-mail and logout calls are Post requests
 * through performSimpleCall and return a Boolean.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.user.AuthRequest
import io.dorbenor.shared.domain.dtos.user.AuthResponse
import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.client.request.forms.FormDataContent
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters

open class UserApi(
    private val httpHelper: BaseKtorHttpHelper,
    private val clientAuthInfoProvider: ClientAuthInfoProvider
) {
    /**
     * This is read on each call rather than cached, so an override takes effect for every method.
     */
    open val baseUrl: String = "users"

    fun loginFromToken(
        token: String,
        deviceId: String,
        deviceName: String?,
        additionalParam: Map<String, String>
    ): Operation<AuthResponse> =
        httpHelper.performCall(
            "$baseUrl/token/login",
            body = AuthRequest(
                token = token,
                clientId = clientAuthInfoProvider.clientId,
                clientSecret = clientAuthInfoProvider.clientSecret,
                deviceId = deviceId,
                deviceName = deviceName,
                additionalParams = additionalParam
            )
        )

    /**
     * The response wrapper is mapped down to just its dorbenorEmail string.
     */
    fun resetDorbenorEmail(): Operation<String> =
        httpHelper
            .performCall<DorbenorEmailMappingResponse>(
                "$baseUrl/reset-dorbenor-email",
            )
            .map { it.dorbenorEmail }

    fun update(update: UserUpdate): Operation<UserApiDTO> =
        httpHelper.performCall("$baseUrl/update", body = update)

    fun resendActivationEmail(email: String): Operation<Boolean> {
        // The email is sent as a form-encoded body, not as a query parameter.
        val formParameters = Parameters.build { append("email", email) }
        return httpHelper.performSimpleCall(
            "$baseUrl/resend-activation-mail",
            method = HttpMethod.Post,
            body = FormDataContent(formParameters)
        )
    }

    /**
     * The logout request has no body and uses the Post method.
     */
    fun logout(): Operation<Boolean> = httpHelper.performSimpleCall("$baseUrl/logout", method = HttpMethod.Post)
}
