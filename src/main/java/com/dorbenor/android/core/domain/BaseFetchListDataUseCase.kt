/*
 * Gives list-fetch use cases a MutableLiveData and a dispatcher that defaults to
 * Dispatchers.Default; a private coroutine scope on that dispatcher is built the first time it is
 * read.
 */
package com.dorbenor.android.core.domain

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class BaseFetchListDataUseCase<T>(
    val liveData: MutableLiveData<T> = MutableLiveData(),
    val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : FetchDataListUseCase<T> {
    private val scope by lazy { CoroutineScope(dispatcher) }
}
