/*
 * Publishes the iCal subscription on a shared result flow, either fetching or creating it
 * (execute) or deleting and recreating it (reset). Both paths check connectivity first and emit
 * NoNetwork without calling the API when offline. Otherwise API calls go through executeOperation,
 * and any thrown exception is logged and emitted as Error. Callers read outcomes from result, not
 * from return values.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute as executeOperation
import io.dorbenor.shared.http.ICalApi
import io.dorbenor.shared.ical.ICalInformation
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ExportAllICalUseCase(
    private val iCalApi: ICalApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchListDataUseCase<ExportAllICalUseCase.Result>() {

    /**
     * ResetSuccess carries the same information as Success, so observers can tell a recreated
     * subscription apart from a plain fetch.
     */
    sealed class Result {
        data class Success(val info: ICalInformation) : Result()
        data class ResetSuccess(val info: ICalInformation) : Result()
        object NoNetwork : Result()
        object Error : Result()
    }

    override val result: SharedFlow<Result> get() = getResultSharedFlow()

    override suspend fun execute() {
        if (!networkStatusProvider.isOnline()) {
            getResultSharedFlow().emit(Result.NoNetwork)
            return
        }

        try {
            val subscription = iCalApi.getOrCreateSubscription().executeOperation()
            getResultSharedFlow().emit(Result.Success(subscription))
        } catch (ex: Exception) {
            log(ex)
            getResultSharedFlow().emit(Result.Error)
        }
    }

    // Deletes the current subscription and creates a new one in its place.
    suspend fun reset() {
        if (!networkStatusProvider.isOnline()) {
            getResultSharedFlow().emit(Result.NoNetwork)
            return
        }

        try {
            val deleted = iCalApi.deleteSubscription().executeOperation()
            // A false delete result emits Error and skips creating a replacement, so no new
            // subscription is requested.
            if (deleted) {
                val subscription = iCalApi.getOrCreateSubscription().executeOperation()
                getResultSharedFlow().emit(Result.ResetSuccess(subscription))
            } else {
                getResultSharedFlow().emit(Result.Error)
            }
        } catch (ex: Exception) {
            log(ex)
            getResultSharedFlow().emit(Result.Error)
        }
    }
}
