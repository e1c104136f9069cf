/*
 * Exports a document to a tax account category through TaxesAccountApi and reports the outcome as
 * a Result on the shared flow from BaseSaveDataUseCase. A connectivity check runs first, so
 * offline calls emit NoNetwork without reaching the API. Otherwise the request is executed and a
 * sync is requested. The response is then mapped to Success or Error, and any exception is logged
 * and reported as Error with UNKNOWN.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.taxes.ExportError
import io.dorbenor.shared.http.taxes.TaxesAccountApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class DocTaxExportUseCase(
    private val taxApi: TaxesAccountApi,
    private val syncStatusProvider: SyncStatusProvider,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<DocTaxExportUseCase.Params, DocTaxExportUseCase.Result>() {

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        // without network, report NoNetwork and skip the export
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            val response = taxApi.exportDocument(
                params.documentId,
                params.categoryId,
                params.accountId
            ).execute()
            // This runs before the success check, so a sync is requested after any response that
            // arrives, including one that reports failure. A thrown exception skips it.
            syncStatusProvider.requestSync()
            if (response.success) {
                resultSharedFlow.emit(Result.Success)
            } else {
                // A failed response without an errorType falls back to ExportError.UNKNOWN, the
                // same value used for exceptions.
                resultSharedFlow.emit(Result.Error(response.errorType ?: ExportError.UNKNOWN))
            }
        } catch (exception: Exception) {
            log(exception)
            resultSharedFlow.emit(Result.Error(ExportError.UNKNOWN))
        }
    }

    /**
     * The three ids are passed to exportDocument in this order: document, category, account.
     */
    data class Params(
        val documentId: String,
        val categoryId: String,
        val accountId: String
    )

    sealed class Result {
        data object Success : Result()
        data object NoNetwork : Result()
        data class Error(val error: ExportError) : Result()
    }

    override fun cleanUp() {
    }
}
