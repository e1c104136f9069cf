package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Same buffering as BaseFetchDataUseCase: the newest result is replayed, and emit never suspends.
 */
abstract class BaseFetchListDataUseCase<T>(
    val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.DROP_OLDEST),
        private val dispatcher: CoroutineDispatcher = Dispatchers.Default) {
    var job: Job? = null

    val scope by lazy { CoroutineScope(dispatcher) }

    /**
     * Unlike BaseFetchDataUseCase, job is not reset, so it keeps referencing the cancelled Job.
     */
    open fun cleanUp() {
        job?.cancel()
    }
}
