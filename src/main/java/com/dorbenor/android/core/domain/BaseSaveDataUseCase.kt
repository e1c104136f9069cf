/*
 * Gives save use cases a writable LiveData, a dispatcher that defaults to Dispatchers.Default, and
 * a lazily built coroutine scope on that dispatcher; subclasses may override getLiveData.
 */
package com.dorbenor.android.core.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class BaseSaveDataUseCase<P, T>(
        @get:JvmName("getMutableLiveData") val liveData: MutableLiveData<out T> = MutableLiveData(),
        val dispatcher: CoroutineDispatcher = Dispatchers.Default): SaveDataUseCase<P, T> {
    val scope by lazy { CoroutineScope(dispatcher) }

    // Read-only view of the saved data
    open fun getLiveData(): LiveData<out T> {
        return liveData
    }
}
