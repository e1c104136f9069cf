/*
 * Asks the server to resend an activation email for one address and reports the outcome as a
 * single Result posted to the inherited liveData. execute checks connectivity first and returns
 * NoNetwork without any request when offline. Otherwise, the request's success callback maps its
 * boolean to EmailSent or Error. Both the request's error callback and any exception thrown while
 * starting it go through postFailure, which turns HTTP status codes into specific results. Posting
 * means observers receive the value later, on the main thread.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.http.UserApi
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.utils.NetworkStatusProvider
import java.net.HttpURLConnection
import javax.inject.Inject

class ActivationEmailUseCase @Inject constructor(
        private val apiClient : UserApi,
        private val networkStatusProvider : NetworkStatusProvider) : BaseFetchDataUseCase<ActivationEmailUseCase.Params, ActivationEmailUseCase.Result>() {

    class Params(val email : String)

    sealed class Result {
        object NoNetwork: Result()
        data class Error(val e : Throwable? = null): Result()
        object AlreadyActive: Result()
        object NotFound: Result()
        object EmailSent: Result()
    }

    fun execute(params: Params) {
        // When offline this is the only value posted for the call, and no request is started.
        if (!networkStatusProvider.isOnline()) {
            (liveData as MutableLiveData<Result>).postValue(Result.NoNetwork)
            return
        }

        try {
            // The error callback and the catch block below both post the result of postFailure.
            apiClient.resendActivationEmail(params.email).execute({ success ->
                if (success) {
                    (liveData as MutableLiveData<Result>).postValue(Result.EmailSent)
                }
                else {
                    (liveData as MutableLiveData<Result>).postValue(Result.Error())
                }
            }, ::postFailure)
        } catch (e : Exception) {
            postFailure(e)
        }
    }

    /**
     * Logs the failure, then picks the result by status code when the server answered. For
     * example, an ApiException with status 400 gives AlreadyActive, 404 gives NotFound, 500 gives
     * Error(), and a non-API failure such as an IOException also gives Error().
     */
    private fun postFailure(e: Throwable) {
        log(e)
        val result = if (e is ApiException) {
            when (e.errorMessage.statusCode) {
                HttpURLConnection.HTTP_BAD_REQUEST -> Result.AlreadyActive
                HttpURLConnection.HTTP_NOT_FOUND -> Result.NotFound
                else -> Result.Error()
            }
        } else {
            Result.Error()
        }
        (liveData as MutableLiveData<Result>).postValue(result)
    }
}
