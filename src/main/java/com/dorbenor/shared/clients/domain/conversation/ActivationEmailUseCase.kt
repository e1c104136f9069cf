/*
 * Asks the server to resend the account activation email and turns the outcome into a single
 * Result emitted through notifyResult. When offline it emits NoNetwork without making a request. A
 * false reply becomes a generic Error, ApiException status codes map to specific results, and any
 * other exception is logged and wrapped.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.UserApi
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ActivationEmailUseCase(
    private val userApi: UserApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<ActivationEmailUseCase.Params, ActivationEmailUseCase.Result>() {

    class Params(
        val email: String
    )

    sealed class Result {
        object EmailSent : Result()
        data class Error(val e : Throwable? = null) : Result()
        object NoNetwork : Result()
        object NotFound : Result()
        object AlreadyActive : Result()
    }

    override suspend fun execute(params: Params) {
        when {
            !networkStatusProvider.isOnline() -> notifyResult(Result.NoNetwork)
            else -> try {
                val success = userApi.resendActivationEmail(params.email).execute()
                // A false reply from the server carries no cause, so Error is built without a
                // throwable.
                when (success) {
                    true -> notifyResult(Result.EmailSent)
                    false -> notifyResult(Result.Error())
                }

            } catch (e: ApiException) {
                // This clause comes before the general Exception clause, so API failures are
                // matched here first. For example, 400 gives AlreadyActive, 404 gives NotFound,
                // and 500 gives an Error without a cause.
                e.errorMessage.statusCode.apply {
                    when (this) {
                        400 -> notifyResult(Result.AlreadyActive)
                        404 -> notifyResult(Result.NotFound)
                        else -> notifyResult(Result.Error())
                    }
                }
            } catch (e: Exception) {
                log(e)
                // Only this path logs the failure and attaches the throwable to the Error.
                notifyResult(Result.Error(e))
            }
        }
    }

    override val result: SharedFlow<Result> get() {
        return resultSharedFlow
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
