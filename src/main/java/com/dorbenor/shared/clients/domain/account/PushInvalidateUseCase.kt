/*
 * Checks connectivity, then asks the push API to invalidate and reports the outcome as exactly one
 * Result emitted on the inherited flow exposed as result. Collectors see NoNetwork, Complete with
 * the API's Boolean, or Error wrapping the caught exception.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.PushApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class PushInvalidateUseCase(val pushApi: PushApi, val networkStatusProvider: NetworkStatusProvider) :
    BaseFetchDataUseCase<PushInvalidateUseCase.Params, PushInvalidateUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun execute(params: Params) {
        // Being offline short-circuits before any request is made.
        if (!networkStatusProvider.isOnline()) {
            notifyResult(Result.NoNetwork)
            return
        }

        try {
            // A false reply is still reported as Complete(false), not Error; anything thrown by
            // the call or by execute() lands in the catch.
            val result: Boolean = pushApi.invalidate().execute()
            notifyResult(Result.Complete(result))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error(e))
        }
    }

    sealed class Result {
        data object NoNetwork : Result()
        data class Error(val exception: Exception) : Result()
        data class Complete(val success: Boolean) : Result()
    }

    class Params
}
