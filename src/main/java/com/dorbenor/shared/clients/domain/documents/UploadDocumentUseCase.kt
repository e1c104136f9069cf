/*
 * Uploads a document with its page files through DocumentApi and reports the outcome on the shared
 * result flow rather than returning it. Each call to execute ends in one emission: Success with
 * the DTO the server returns, or Error with a message and a code. An ApiException keeps the
 * server's status code, while any other exception gets a code chosen by network status.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.constants.APIErrorCode
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.isNetworkException
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.extensions.toByteArray
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.http.document.UploadPage
import io.dorbenor.shared.utils.NetworkStatusProvider
import java.io.File
import kotlinx.coroutines.flow.SharedFlow

class UploadDocumentUseCase(
    private val documentApi: DocumentApi,
    private val networkStatusProvider: NetworkStatusProvider
) :
    BaseSaveDataUseCase<UploadDocumentUseCase.Params, UploadDocumentUseCase.Result>() {

    sealed class Result {
        data class Success(val document: DocumentApiDTO) : Result()
        data class Error(val errorMessage: String, val errorCode: Int) : Result()
    }

    data class Params(
        val documentApiDTO: DocumentApiDTO,
        val pages: List<File>
    )

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            // Each file is read whole into memory before the request, in the order given; an empty
            // list still sends the upload with no pages.
            val uploadPages = params.pages.map {
                UploadPage(
                    fileName = it.name,
                    dataBytes = it.toByteArray()
                )
            }
            val document = documentApi.upload(params.documentApiDTO, uploadPages).execute()
            notifyResult(Result.Success(document))
        } catch (apiException: ApiException) {
            apiException.run { if (isNetworkException()) logToConsole() else log() }
            notifyResult(Result.Error(apiException.errorMessage.errorMessage, apiException.errorMessage.statusCode))
        } catch (exception: Exception) {
            exception.run { if (isNetworkException()) logToConsole() else log() }
            // Online failures get -1 and offline ones get GeneralUploadFailure's code, so callers
            // can tell them apart; a null message falls back to "Generic Error".
            notifyResult(
                Result.Error(
                    exception.message ?: "Generic Error",
                    if (networkStatusProvider.isOnline()) -1 else APIErrorCode.GeneralUploadFailure.code)
            )
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
