package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Replay 1 gives late collectors the latest result. The 5-slot buffer with DROP_OLDEST keeps emit
 * from suspending, so slow collectors skip older values.
 */
abstract class BaseFetchDataUseCase<P, T>(val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow(
    replay = 1,
    extraBufferCapacity = 5,
    onBufferOverflow = BufferOverflow.DROP_OLDEST), private val dispatcher: CoroutineDispatcher = Dispatchers.Default){
    var job: Job? = null

    val scope by lazy { CoroutineScope(dispatcher) }

    /**
     * Only the current job is cancelled; scope stays usable for later launches.
     */
    open fun cleanUp() {
        job?.cancel()
        // Resetting to null means a later check of job sees nothing running.
        job = null
    }
}
