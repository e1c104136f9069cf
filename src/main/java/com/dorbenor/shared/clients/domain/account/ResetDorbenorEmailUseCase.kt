/*
 * Requests an email reset through the user API and publishes the outcome on the inherited result
 * flow instead of returning it: NoNetwork when offline, Success with the new email, or Error on
 * any exception.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.UserApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ResetDorbenorEmailUseCase(
        private val userApi: UserApi,
        private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<ResetDorbenorEmailUseCase.Params, ResetDorbenorEmailUseCase.Result>() {

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        // Checked first so that no request is made offline; NoNetwork is then the only emission.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            userApi.resetDorbenorEmail()
                    .execute()
                    .also {
                        resultSharedFlow.emit(Result.Success(it))
                    }
        } catch (ex: Exception) {
            // The exception's details go only to the log, and collectors get the bare Error.
            log(ex)
            resultSharedFlow.emit(Result.Error)
        }
    }


    sealed class Result {
        data class Success(val newEmail: String) : Result()
        data object NoNetwork : Result()
        data object Error : Result()
    }

    class Params()
}
