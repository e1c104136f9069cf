/*
 * Signs a user in with the token and device details from SignInInfo and publishes the outcome on
 * the inherited resultSharedFlow. execute first checks connectivity and emits NoNetwork if
 * offline. Otherwise it calls the login endpoint and emits Complete with the AuthResponse. Any
 * exception is passed to onSignInFailed. That method turns the failure into an Error with a
 * message and two flags, emits it, and then logs the exception.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.constants.APIErrorCode
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.misc.SignInInfo
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.isForbidden
import com.dorbenor.shared.clients.extensions.isNetworkException
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.user.AuthResponse
import io.dorbenor.shared.http.UserApi
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.utils.NetworkStatusProvider

import kotlinx.coroutines.flow.SharedFlow

/**
 * Handles sign in with email and token
 */
class SignInEmailUseCase(private val userApi: UserApi, private val networkStatusProvider: NetworkStatusProvider) :
    BaseSaveDataUseCase<SignInEmailUseCase.Params, SignInEmailUseCase.Result>() {

    /**
     * Exposes the same inherited flow that execute and onSignInFailed emit into.
     */
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        // When offline, the method returns before any request is made, so only NoNetwork is
        // emitted and no Error follows.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            val response = userApi.loginFromToken(
                token = params.signInInfo.token,
                deviceId = params.signInInfo.deviceId,
                deviceName = params.signInInfo.deviceName,
                additionalParam = params.signInInfo.additionalParam
            ).execute()
            // userName is copied from response.username, so collectors can read it without
            // unpacking the AuthResponse.
            resultSharedFlow.emit(Result.Complete(jsonLoginResponse = response, userName = response.username))

        } catch (e: Exception) {
            // Every Exception from the request or the emit ends up here, so a failure always
            // produces an Error result instead of propagating.
            onSignInFailed(e)
        }
    }

    suspend fun onSignInFailed(e: Throwable) {
        // If the exception has a displayMessage, that is the message. Otherwise the generic
        // login-failed text is used, and it stays unless an ApiException status below replaces it.
        var message = e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_login_failed)
        var isWrongPassword = false
        var isInvalidToken = false

        if (e is ApiException) {
            val apiError = e.errorMessage

            // For example, an ApiException with the AuthenticationRequired status and no
            // localizedMessage yields Error(wrong username/password text, true, false).
            if (apiError.statusCode == APIErrorCode.AuthenticationRequired.code) {
                isWrongPassword = true
                message = apiError.localizedMessage ?: StringResourceHelper.getString(SharedKeys.key_login_wrong_username_password)
            } else if (apiError.statusCode == APIErrorCode.RESPONSE_WRONG_2FA_TOKEN.code) {
                isInvalidToken = true
                message = apiError.localizedMessage ?: StringResourceHelper.getString(SharedKeys.key_login_wrong_auth_code)
            }
        }

        // The Error is emitted before logging, so collectors receive it first.
        resultSharedFlow.emit(Result.Error(message, isWrongPassword, isInvalidToken))

        // Network and forbidden failures are only written to the console. All other failures go
        // through log().
        if (e.isNetworkException() || e.isForbidden()) {
            e.logToConsole()
        }
        else {
            e.log()
        }
    }

    class Params(
        val signInInfo: SignInInfo
    )

    sealed class Result {
        data class Complete(val userName: String, val jsonLoginResponse: AuthResponse): Result()
        data class Error(val errorMessage: String, val isWrongPassword:Boolean, val isInvalidToken: Boolean): Result()
        data object NoNetwork: Result()
    }
}
