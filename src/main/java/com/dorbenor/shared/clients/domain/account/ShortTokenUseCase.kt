/*
 * Fetches a short token from the auth API and publishes the outcome on the inherited result flow
 * rather than returning it. An execute call emits NoNetwork when offline, Success carrying the
 * token field of the response, or Error when anything in the request throws.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.auth.AuthApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ShortTokenUseCase(
    private val authApi: AuthApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<ShortTokenUseCase.Params, ShortTokenUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            authApi.getShortToken()
                .execute()
                .also {
                    // Only the token string is forwarded, and the rest of the response is dropped.
                    resultSharedFlow.emit(Result.Success(it.token))
                }
        } catch (ex: Exception) {
            log(ex)
            resultSharedFlow.emit(Result.Error)
        }
    }

    sealed class Result {
        data class Success(val token: String) : Result()
        data object NoNetwork : Result()
        data object Error : Result()
    }

    /**
     * Carries no data, because the request takes no input.
     */
    class Params
}
