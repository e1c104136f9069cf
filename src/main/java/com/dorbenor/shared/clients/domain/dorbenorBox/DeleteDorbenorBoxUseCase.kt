/*
 * Deletes or resets a box through the remote API and reports the outcome as a Result on the shared
 * result flow rather than as a return value. remoteDelete and remoteWipe differ only in the API
 * function they pass to remoteApiCall. That method checks connectivity, sends the delete request
 * and maps the response or exception to a Result case. Callers must collect result to see
 * outcomes.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseDeleteDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.fileeebox.DorbenorBoxDeleteDTO
import io.dorbenor.shared.http.DorbenorBoxApi
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.flow.SharedFlow

class DeleteDorbenorBoxUseCase(
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseDeleteDataUseCase<DeleteDorbenorBoxUseCase.Result>() {

    /**
     * Success carries the box id that was passed in, not a value read from the server.
     */
    sealed class Result {
        data class Error(val msg: String) : Result()
        data object WrongPassword : Result()
        data class Success(val fId: String) : Result()
        data object NoNetwork : Result()
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    suspend fun remoteDelete(
        boxId: String,
        deleteDocuments: Boolean,
        password: String? = null
    ) = remoteApiCall(
        boxApiClient::deleteBox,
        boxId,
        deleteDocuments,
        password
    )

    suspend fun remoteWipe(
        boxId: String,
        deleteDocuments: Boolean,
        password: String? = null
    ) = remoteApiCall(
        boxApiClient::resetBox,
        boxId,
        deleteDocuments,
        password
    )

    /**
     * Each branch ends in a single emit.
     */
    suspend fun remoteApiCall(
        api: (deleteData: DorbenorBoxDeleteDTO) -> Operation<Boolean>,
        boxId: String,
        deleteDocuments: Boolean,
        password: String? = null,
    ) {
        // When offline, no request is built and NoNetwork is the only emission.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            val isSuccessful = api(
                DorbenorBoxDeleteDTO(boxId, password, deleteDocuments)
            ).execute()
            // A false result from execute is reported as a generic failure with the localized
            // unknown-failure text.
            if (!isSuccessful) {
                resultSharedFlow.emit(
                    Result.Error(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                    )
                )
            } else {
                resultSharedFlow.emit(Result.Success(boxId))
            }
        } catch (apiException: ApiException) {
            // A 403 status is read as a rejected password. For example, 403 gives WrongPassword,
            // while 404 gives Error with the exception's display message or the unknown-failure
            // text.
            if (apiException.errorMessage.statusCode == HttpStatusCode.Forbidden.value) {
                resultSharedFlow.emit(
                    Result.WrongPassword
                )
            } else {
                resultSharedFlow.emit(
                    Result.Error(
                        (apiException.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure))
                    )
                )
            }
        } catch (exception: Exception) {
            // ApiException is caught first, so only other exceptions are logged here.
            exception.log()
            resultSharedFlow.emit(
                Result.Error(
                    (exception.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure))
                )
            )
        }
    }

    override fun cleanUp() {
        //NOOP
    }

}
