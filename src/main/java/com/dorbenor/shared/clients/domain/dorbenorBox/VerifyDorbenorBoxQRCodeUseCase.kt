/*
 * Checks a scanned box QR code with the box API and publishes the outcome on the result flow
 * inherited from the base use case. Offline it emits NoNetwork without calling the API. Online it
 * emits either a success with the API's proposed box number or an error carrying the code and a
 * readable message. cleanUp clears the replayed value once the caller is done.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.DorbenorBoxApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class VerifyDorbenorBoxQRCodeUseCase(
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<VerifyDorbenorBoxQRCodeUseCase.Params, VerifyDorbenorBoxQRCodeUseCase.Result>() {

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (networkStatusProvider.isOnline()) {
            try {
                // Any exception thrown by the request, or by the emit after it, lands in the
                // catch, so a failed call emits Error instead of propagating.
                val response = boxApiClient.checkQRCode(params.fbCode).execute()
                // proposedBoxNr may be null and is passed through unchanged.
                resultSharedFlow.emit(Result.VerificationSuccessful(params.fbCode, response.proposedBoxNr))
            } catch (exception: Exception) {
                exception.log()
                // When the exception has no display message, the localized unknown-failure text is
                // used, so Error.error is never null.
                resultSharedFlow.emit(Result.Error(params.fbCode, exception.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
        } else {
            resultSharedFlow.emit(Result.NoNetwork)
        }
    }

    /**
     * Called as the view model that verified is cleared: its result goes with it, so the next screen's collector
     * is not handed the last box's verification (the flow replays its last value).
     */
    override fun cleanUp() {
        super.cleanUp()
        // This runs after the base cleanup, so whatever that does is finished before the replayed
        // result is dropped.
        resultSharedFlow.resetReplayCache()
    }

    class Params(
        val fbCode: String
    )
    sealed class Result {
        data class VerificationSuccessful(val fbCode: String, val proposedBoxNr: Int?): Result()
        object NoNetwork: Result()
        data class Error(val fbCode: String, val error: String): Result()
    }
}
