/*
 * Gives fetch use cases a writable LiveData, a dispatcher that defaults to Dispatchers.Default, a
 * coroutine scope built on that dispatcher, and a slot for the current Job.
 */
package com.dorbenor.android.core.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseFetchDataUseCase<P, T>(
        @get:JvmName("getMutableLiveData") val liveData: MutableLiveData<out T> = MutableLiveData(),
        val dispatcher: CoroutineDispatcher = Dispatchers.Default): FetchDataUseCase<P, T> {
    val scope by lazy { CoroutineScope(dispatcher) }
    var job: Job? = null

    // Read-only view of the fetched data
    open fun getLiveData(): LiveData<out T> {
        return liveData
    }
}
