/*
 * Registers a push token and push type with the push API and reports the outcome as exactly one
 * Result emitted on the inherited flow exposed as result. Checks run in a fixed order, network
 * before login, so an offline device reports NoNetwork even when nobody is logged in. Only when
 * both checks pass is a request sent.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.enums.PushType
import io.dorbenor.shared.http.PushApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class PushRegisterUseCase(
    val pushApi: PushApi, val networkStatusProvider: NetworkStatusProvider,
    val loggedInUserProvider: LoggedInUserProvider
) : BaseFetchDataUseCase<PushRegisterUseCase.Params, PushRegisterUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            notifyResult(Result.NoNetwork)
            return
        }
        // No request is sent without a logged-in user.
        if (!loggedInUserProvider.loggedIn) {
            notifyResult(Result.NoLoggedInUser)
            return
        }
        try {
            // The token and push type from Params go to the API unchanged, and a false reply is
            // emitted as Complete(false).
            val result: Boolean = pushApi.register(params.token, params.pushType).execute()
            notifyResult(Result.Complete(result))
        } catch (e: Exception) {
            log(e)
            // Unlike the invalidate case, Error keeps only the exception's display message, not
            // the exception itself, so collectors cannot inspect its type.
            notifyResult(Result.Error(e.displayMessage))
        }
    }

    data class Params(val token: String, val pushType: PushType)

    sealed class Result {
        data object NoNetwork : Result()
        /**
         * The message is nullable and defaults to null.
         */
        data class Error(val message: String? = null) : Result()
        data class Complete(val success: Boolean) : Result()
        data object NoLoggedInUser : Result()
    }
}
