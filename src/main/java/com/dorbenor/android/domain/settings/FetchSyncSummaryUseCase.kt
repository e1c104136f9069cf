/*
 * Reads the last sync trigger time from shared preferences and publishes it through the inherited
 * live data. It first sets Loading, then ends in Loaded or Error.
 */
package com.dorbenor.android.domain.settings

import androidx.lifecycle.MutableLiveData

import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.extensions.log

class FetchSyncSummaryUseCase: BaseFetchDataUseCase<FetchSyncSummaryUseCase.Params,
        FetchSyncSummaryUseCase.Result>() {

    var lastSyncLong: Long = 0L
        private set

    /**
     * Assigns value rather than posting it, so it must be called on the main thread.
     */
    fun fetchSyncSummary() {
        (liveData as MutableLiveData<Result>).value = Result.Loading
        try {
            // Any exception is logged and becomes Error, and lastSyncLong keeps its previous
            // value.
            lastSyncLong = SharedPreferenceHelper.getLong("sync_last_triggered")
            liveData.value = Result.Loaded(lastSyncLong)
        } catch (e: Exception) {
            log(e)
            liveData.value = FetchSyncSummaryUseCase.Result.Error
        }
    }

    class Params

    sealed class Result {
        data class Loaded(val lastSyncLong: Long) : Result()
        object Loading : Result()
        object Error : Result()
    }
}
